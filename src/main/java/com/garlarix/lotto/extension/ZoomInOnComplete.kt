package com.garlarix.lotto.extension

import g.a.b

/**
 * End action for ZoomInAnimation; the emitter completes after the 200 ms zoom.
 */
class ZoomInOnComplete(private val emitter: b) : () -> Unit {
    override fun invoke() {
        emitter.onComplete()
    }

}
