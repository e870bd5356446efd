package app.anim

/**
 * Instance of this class simply calls a lambda in [run].
 *
 * @param block a block that will be invoked in the [run] call.
 */
class InvokeRunnable(val block: Function0<Any>) :
        Runnable {
    override fun run() {
        // The block's result is dropped because Runnable.run returns nothing.
        block.invoke()
    }
}
