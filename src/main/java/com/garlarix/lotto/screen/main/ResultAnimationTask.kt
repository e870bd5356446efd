/*
 * Reveals one drawn number on the main screen as an RxJava Action. It plays the result sound
 * unless muted, counts tvResult over 50 ms from the number at position to the running total in
 * resultValue, and sets tvResultSmall to that total at once. When the count ends, the fragment's
 * numberCount picks the follow-up. After the first ball, both views show the drawn number. After
 * the twentieth, the screen is refetched and the big/small and range results are shown, blinked
 * and zoomed in.
 */
package com.garlarix.lotto.screen.main

import android.animation.Animator
import android.animation.ValueAnimator

import app.socket.SocketMessageDataModel
import app.ticket.TextAnimatorListener
import app.ui.animation.ViewExtensionsKt.zoomIn

import app.ui.animation.ViewExtensionsKt.resultBlink

import io.reactivex.functions.Action

import kotlin.jvm.internal.Ref

class ResultAnimationTask(
    private val fragment: MainFragment,
    private val data: SocketMessageDataModel,
    private val position: Int,
    private val resultValue: Ref.IntRef
) : Action {
    override fun run() {
        if (!fragment.settings.isMute) {
            fragment.resultSound.start()
        }
        // For example, resultArray[position] = 37 and resultValue.element = 120 count the text
        // from 37 up to 120.
        val valueAnimator = ValueAnimator.ofInt(
            data.resultArray!!.getInt(position),
            resultValue.element
        )
        valueAnimator.duration = 50
        valueAnimator.addUpdateListener(TextAnimatorListener(fragment.tvResult))

        valueAnimator.start()
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {

                when (fragment.numberCount) {
                    1 -> {
                        fragment.tvResult.text = data.resultArray!!.getInt(position).toString()
                        fragment.tvResultSmall.text = data.resultArray!!.getInt(position).toString()
                    }
                    20 -> {
                        fragment.viewModel.fetchMainScreen(fragment.user.id)
                        // If totalValue is null, both result views are skipped, but the blink and
                        // zoom still run.
                        fragment.viewModel.chatMessages.value?.totalValue?.toInt()?.let {
                            fragment.showBigSmallResult(it)
                            fragment.showRangeResult(it)
                        }
                        resultBlink(fragment.tvResult)
                            .subscribe {
                                zoomIn(fragment.vBigSmal).subscribe()
                                zoomIn(fragment.vRang).subscribe()
                            }

                    }
                }

            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        fragment.tvResultSmall.text = resultValue.element.toString()

    }
}
