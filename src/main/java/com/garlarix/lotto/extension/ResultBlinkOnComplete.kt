package com.garlarix.lotto.extension

import g.a.b

/**
 * End action for ResultBlinkAnimation; the emitter completes after the 200 ms fade.
 */
class ResultBlinkOnComplete(private val emitter: b) : () -> Unit {
    override fun invoke() {
        emitter.onComplete()
    }

}
