/*
 * Fades a view in from full transparency over 50 ms when subscribed, then completes the
 * Completable through WaitingLottoOnComplete.
 */
package com.garlarix.lotto.extension

import android.view.View
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class WaitingLottoAnimation(private val view: View): CompletableOnSubscribe {
    override fun subscribe(it: CompletableEmitter) {
        view.alpha =0F
        view.animate().alpha(1F)
                .setDuration(50)
                .withEndAction(WaitingLottoOnComplete(it))
    }
}
