/*
 * Plays a lotto ball reveal as an RxJava Completable. Subscribing starts the spin frame animation
 * on logoView, and a main-thread coroutine then flashes twelve random numbers, paints a colour
 * circle chosen by the ball's range, shows the real number and completes. The animation drawable
 * is stored on the fragment, and cancelling the subscription cancels the coroutine.
 */
package com.garlarix.lotto.screen.main

import android.graphics.drawable.AnimationDrawable
import android.widget.TextView

import com.garlarix.lotto.R

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.Random

class AnimateLottoViewOnSubscribe(
    private val fragment: MainFragment,
    private val logoView: TextView,
    private val ballNumber: Int
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {

        logoView.setBackgroundResource(R.drawable.spin_animation)
        // The cast holds only if spin_animation is an animation-list; any other drawable throws
        // ClassCastException here.
        fragment.loadingAnimation = logoView.background as AnimationDrawable
        fragment.loadingAnimation!!.start()
        val job = GlobalScope.launch(Dispatchers.Main) {
            for (e in 1..12) {
                val x: ClosedRange<Int> = 1..80
                // This works out to nextInt(80) + 1, so values run from 1 to 80 inclusive.
                val randomGift = Random().nextInt(x.endInclusive + 1 - x.start) + x.start
                logoView.text = randomGift.toString()
                delay(100L)
            }
            // Balls 1-20 get blue, 21-40 yellow and 41-60 pink; everything else, including 61-80,
            // falls through to green.
            if (ballNumber in 1..20)
                logoView.background = fragment.blueCircleDrawable

            else if(ballNumber in 21..40)
                logoView.background = fragment.yellowCircleDrawable
            else if(ballNumber in 41..60)
                logoView.background = fragment.pinkCircleDrawable
            else{
                logoView.background = fragment.greenCircleDrawable
            }


            logoView.text = ballNumber.toString()
            emitter.onComplete()
        }
        // Disposing the subscriber stops the spin.
        emitter.setCancellable { job.cancel() }

    }
}
