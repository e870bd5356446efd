package com.garlarix.lotto.extension

import android.view.View
import g.a.b
import g.a.d

/**
 * Alpha is reset to 0 first, so every call replays the full 30 ms fade.
 */
class BtnClickAnimation(private val view: View): d {
    override fun a(it: b) {
        view.alpha =0F
        view.animate().alpha(1F)
                .setDuration(30)
                .withEndAction(BtnClickOnComplete(it))
    }
}
