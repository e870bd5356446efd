package serial

import java.util.ArrayDeque
import java.util.Queue

class SerialExecutor {

    val tasks: Queue<Runnable> = ArrayDeque<Runnable>()
    var paused = false
    var draining = false
    var enabled = true

    /**
     * The draining flag makes nested calls return at once, so a task enqueued from inside a
     * running task is picked up by the outer loop.
     */
    fun drain() {
        if (draining) return
        try {
            draining = true
            // Tasks run while enabled is set and paused is not; otherwise they wait in the queue.
            while (!tasks.isEmpty() && !paused && enabled) {
                tasks.poll()?.run()
            }
        } finally {
            // Reset in finally so a throwing task does not leave draining stuck true.
            draining = false
        }
    }

    fun enqueue(runnable: Runnable) {
        // check throws IllegalStateException if offer reports false.
        check(tasks.offer(runnable)) { "cannot enqueue any more runnables" }
        drain()
    }
}
