/*
 * Abstract coroutine dispatcher base that declares no members of its own.
 */
package serial

abstract class SerialDispatcherBase : kotlinx.coroutines.CoroutineDispatcher()
