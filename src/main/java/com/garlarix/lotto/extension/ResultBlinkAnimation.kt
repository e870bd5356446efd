package com.garlarix.lotto.extension

import android.view.View
import g.a.b
import g.a.d

class ResultBlinkAnimation(private val view: View): d {
    override fun a(it: b) {
        // Alpha is reset to 0, so each call replays the full 200 ms fade.
        view.alpha =0F
        view.animate().alpha(1F)
                .setDuration(200)
                .withEndAction(ResultBlinkOnComplete(it))
    }
}
