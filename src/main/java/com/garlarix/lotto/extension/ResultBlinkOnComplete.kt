/*
 * Calls onComplete on the held emitter each time it is invoked.
 */
package com.garlarix.lotto.extension

import io.reactivex.CompletableEmitter

class ResultBlinkOnComplete(private val emitter: CompletableEmitter) : () -> Unit {
    override fun invoke() {
        emitter.onComplete()
    }

}
