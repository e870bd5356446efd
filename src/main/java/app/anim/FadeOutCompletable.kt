/*
 * Wraps a 200 ms fade-out as a Completable source: on subscribe the view animates alpha and scale
 * to zero while moving to offsetY, then is made invisible and the emitter completes.
 */
package app.anim

import android.view.View
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class FadeOutCompletable(val view: View, val offsetY: Float) :
        CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        view.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .translationY(offsetY)
                .setDuration(200)
                .withEndAction(object : Runnable {

                    override fun run() {
                        view.visibility = View.INVISIBLE
                        emitter.onComplete()
                    }
                })
    }
}
