/*
 * Wraps a fixed content with a mutable handled flag that starts false.
 */
package app.events

/**
 * A value to be acted on once: the first reader sets handled.
 */
class ObservableFlag<T>(val content: T) {
    var handled: Boolean = false
}
