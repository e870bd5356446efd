/*
 * Pops a view into place when subscribed, then completes the Completable through SlideInOnComplete
 * once the animation ends.
 */
package com.garlarix.lotto.extension

import android.view.View
import android.view.animation.OvershootInterpolator
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class SlideInAnimation(private val view: View, private val startTranslationY: Float) : CompletableOnSubscribe {
    override fun subscribe(it: CompletableEmitter) {
        // Made visible and reset to transparent, zero scale and offset startTranslationY, so it
        // animates back to 1, 1 and 0 over 200 ms.
        view.visibility = View.VISIBLE
        view.alpha =0F
        view.scaleX =0F
        view.scaleY =0F
        view.translationY = startTranslationY
        view.animate().alpha(1F).translationY(0F)
            .scaleX(1F)
            .scaleY(1F)
            .setDuration(200).setInterpolator(OvershootInterpolator())
            .withEndAction(SlideInOnComplete(it))
    }
}
