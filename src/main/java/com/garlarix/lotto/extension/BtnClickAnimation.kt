/*
 * Fades a view in from full transparency over 30 ms when subscribed, then completes the
 * Completable through BtnClickOnComplete.
 */
package com.garlarix.lotto.extension

import android.view.View
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class BtnClickAnimation(private val view: View): CompletableOnSubscribe {
    override fun subscribe(it: CompletableEmitter) {
        view.alpha =0F
        view.animate().alpha(1F)
                .setDuration(30)
                .withEndAction(BtnClickOnComplete(it))
    }
}
