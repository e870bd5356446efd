package app.anim

import android.view.View

class FadeOutCompletable(val view: View, val offsetY: Float) :
        g.a.d {

    override fun a(emitter: g.a.b) {
        // Completes only from the end action, after the 200 ms fade, so chained work waits for it.
        view.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .translationY(offsetY)
                .setDuration(200)
                .withEndAction(object : Runnable {

                    override fun run() {
                        // INVISIBLE keeps the view's layout space, unlike GONE.
                        view.visibility = View.INVISIBLE
                        emitter.onComplete()
                    }
                })
    }
}
