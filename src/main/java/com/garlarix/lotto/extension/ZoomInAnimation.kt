/*
 * Shrinks a view from four times its size to normal over 200 ms at a constant rate, then completes
 * through ZoomInOnComplete.
 */
package com.garlarix.lotto.extension

import android.view.View
import android.view.animation.LinearInterpolator
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class ZoomInAnimation(private val view: View): CompletableOnSubscribe {
    override fun subscribe(it: CompletableEmitter) {
        view.scaleX =4F
        view.scaleY =4F
        // Alpha is not reset first, so it animates from its current value.
        view.animate().alpha(1F)
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(200).setInterpolator(LinearInterpolator())
                .withEndAction(ZoomInOnComplete(it))
    }
}
