package serial

/**
 * Declares no members of its own.
 */
abstract class SerialDispatcherBase : j.a.z
