package com.garlarix.lotto.extension

import g.a.b

/**
 * End action for WaitingLottoAnimation; the emitter completes after the 50 ms fade.
 */
class WaitingLottoOnComplete(private val emitter: b) : () -> Unit {
    override fun invoke() {
        emitter.onComplete()
    }

}
