/*
 * Fades a view in from full transparency over 200 ms when subscribed, then completes the
 * Completable through ResultBlinkOnComplete.
 */
package com.garlarix.lotto.extension

import android.view.View
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class ResultBlinkAnimation(private val view: View): CompletableOnSubscribe {
    override fun subscribe(it: CompletableEmitter) {
        view.alpha =0F
        view.animate().alpha(1F)
                .setDuration(200)
                .withEndAction(ResultBlinkOnComplete(it))
    }
}
