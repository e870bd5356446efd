package com.garlarix.lotto.extension

import android.view.View
import g.a.b
import g.a.d

class WaitingLottoAnimation(private val view: View): d {
    override fun a(it: b) {
        // Alpha is reset to 0, so the 50 ms fade always starts from transparent.
        view.alpha =0F
        view.animate().alpha(1F)
                .setDuration(50)
                .withEndAction(WaitingLottoOnComplete(it))
    }
}
