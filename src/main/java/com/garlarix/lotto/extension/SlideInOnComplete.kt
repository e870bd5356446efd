package com.garlarix.lotto.extension

import g.a.b

/**
 * End action for SlideInAnimation; the emitter completes once the 200 ms slide ends.
 */
class SlideInOnComplete(private val emitter: b) : () -> Unit {
    override fun invoke() {
        emitter.onComplete()
    }

}
