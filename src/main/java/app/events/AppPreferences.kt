/*
 * Reading preferences before it is assigned throws, since it is lateinit.
 */
package app.events

import android.content.SharedPreferences

/**
 * App-wide preferences assigned by App: the last user ("user_key") and the lotto sets
 * ("lotto_key"), kept across logouts.
 */
object AppPreferences {
    lateinit var preferences: SharedPreferences
}
