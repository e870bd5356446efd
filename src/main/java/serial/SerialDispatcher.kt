/*
 * Runs coroutine blocks one at a time on the main thread through one SerialExecutor.
 */
package serial

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class SerialDispatcher : CoroutineDispatcher() {

    val queue = SerialExecutor()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        val mainDispatcher = Dispatchers.Main.immediate
        // Off the main thread, this posts an EnqueueTask so the queueing happens on main. On main,
        // the block is queued and drained at once.
        if (mainDispatcher.isDispatchNeeded(EmptyCoroutineContext)) {
            mainDispatcher.dispatch(EmptyCoroutineContext, EnqueueTask(queue, block))
        } else {
            queue.enqueue(block)
        }
    }
}
