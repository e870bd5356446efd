// Stand-in for Firebase Remote Config (not served here): the members the app calls, with values
// held in memory. A key never set reads as "", as the service gives with no defaults.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val activated = HashMap<String, String>()
    /** No backend, so no fetch interval to keep. */
    @Suppress("UNUSED_PARAMETER")
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaultsAsync(defaults: Map<String, Any>) {
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
    }

    /** No backend to fetch from: the defaults become the active values. */
    fun fetchAndActivate() {
        // Firebase's fetchAndActivate goes to the network and returns a Task; this one returns
        // nothing and completes at once.
        activated.putAll(defaults)
    }

    fun getString(key: String): String = activated[key] ?: defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
