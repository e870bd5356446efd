package pending

// A list together with the object used to guard access to it
internal class LockedList<T> {
    val items: MutableList<T> = mutableListOf()
    /**
     * The list does no locking itself, so access is guarded by synchronizing on this object.
     */
    val lock = Any()
}
