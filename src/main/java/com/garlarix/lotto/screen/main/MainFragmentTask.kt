/*
 * Runs one of two MainFragment view updates as an RxJava Action, chosen by kind. Kind 0 clears the
 * background of every lotto text view, and kind 1 paints the first twenty with the logo and starts
 * their waiting animation 5 ms apart on the main thread. Any other kind throws.
 */
package com.garlarix.lotto.screen.main

import app.ui.animation.ViewExtensionsKt.waitingLotto

import io.reactivex.functions.Action

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainFragmentTask(
    private val kind: Int,
    private val target: Any
) :
    Action {
    override fun run() {
        when (kind) {
            0 -> (target as MainFragment).run {
                for (r in arrayLottoTextView) {
                    r.background = null
                }
            }
            1 -> (target as MainFragment).run {
                GlobalScope.launch(Dispatchers.Main) {
                    // Indexes 0..19, so arrayLottoTextView needs at least twenty entries.
                    for (i in 0..19) {
                        arrayLottoTextView[i].background = logoDrawable
                        waitingLotto(arrayLottoTextView[i]).subscribe()
                        delay(5L)
                    }
                }
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
