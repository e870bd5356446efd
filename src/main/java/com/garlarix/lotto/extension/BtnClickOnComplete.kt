package com.garlarix.lotto.extension

import g.a.b

/**
 * End action for BtnClickAnimation, so the emitter completes only after the fade ends.
 */
class BtnClickOnComplete(private val emitter: b) : () -> Unit {
    override fun invoke() {
        emitter.onComplete()
    }

}
