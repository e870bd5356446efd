/*
 * Posted to another thread so that the block is queued on the executor there.
 */
package serial

@PublishedApi
internal class EnqueueTask(val executor: SerialExecutor, val block: Runnable) : Runnable {
    override fun run(): Unit {
        executor.enqueue(block)
    }
}
