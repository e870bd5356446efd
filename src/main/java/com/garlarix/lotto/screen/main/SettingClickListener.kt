/*
 * Opens the settings screen. A tap plays the touch sound, and once the button's click completable
 * finishes, a new SettingFragment replaces the container with slide animations and is pushed on
 * the back stack, so Back pops it.
 */
package com.garlarix.lotto.screen.main

import android.view.View

import app.ui.animation.ViewExtensionsKt.btnClickCompletable

import com.garlarix.lotto.R
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.screen.setting.SettingFragment

class SettingClickListener(
    private val activity: ShareActivity,
    private val fragment: MainFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The tap sound plays only while unmuted.
        if (!activity.sharePref.isMute) {
            fragment.betTouch.start()
        }
        btnClickCompletable(v).subscribe {
            val fm = activity.supportFragmentManager
            val transaction =
                fm.beginTransaction()

            // The order is enter, exit, pop enter, pop exit.
            transaction.setCustomAnimations(
                R.anim.slide_in,
                R.anim.slide_out,
                R.anim.slide_in_exit,
                R.anim.slide_out_exit
            )
            transaction.replace(R.id.container, SettingFragment())
            // Each completed tap pushes a new entry.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}
