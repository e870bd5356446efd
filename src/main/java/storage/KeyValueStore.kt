/*
 * Contract to store and read values of any type under string keys.
 */
package storage

interface KeyValueStore {
    fun <T : Any?> put(key: String, item: T  )
    fun <T : Any?> get(key: String) : T
}
