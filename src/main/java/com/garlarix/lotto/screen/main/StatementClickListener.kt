/*
 * Opens the statement report the same way. The touch sound plays unless muted, and after the click
 * completable finishes, a new StatementFragment replaces the container with slide animations and
 * joins the back stack.
 */
package com.garlarix.lotto.screen.main

import android.os.Bundle
import android.view.View

import app.ui.animation.ViewExtensionsKt.btnClickCompletable

import com.garlarix.lotto.R
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.screen.report.StatementFragment

class StatementClickListener(
    private val activity: ShareActivity,
    private val fragment: MainFragment
) : View.OnClickListener {
    override fun onClick(v: View) {

        // The tap sound plays only while unmuted.
        if (!activity.sharePref.isMute) {
            fragment.betTouch.start()
        }

        // Navigation waits for btnClickCompletable to complete, not for the tap itself.
        btnClickCompletable(v).subscribe {
            val fm = activity.supportFragmentManager
            val transaction =
                fm.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.slide_in,
                R.anim.slide_out,
                R.anim.slide_in_exit,
                R.anim.slide_out_exit
            )
            val statementFragment = StatementFragment()
            // The bundle stays empty, so the fragment gets non-null arguments with no keys.
            val bundle = Bundle()
            statementFragment.arguments = bundle
            transaction.replace(R.id.container, statementFragment)
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
