package com.garlarix.lotto.extension

import g.a.b

/**
 * Calls onComplete on the held emitter every time it is invoked.
 */
class FadeInOnComplete(private val emitter: b) : () -> Unit {
    override fun invoke() {
        emitter.onComplete()
    }

}
