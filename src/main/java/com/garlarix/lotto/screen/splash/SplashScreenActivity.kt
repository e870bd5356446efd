package com.garlarix.lotto.screen.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.screen.login.LoginActivity

import app.ticket.TicketActivity

/**
 * Shows a rotating image once, then opens the next screen based on whether a saved session token
 * exists.
 */
class SplashScreenActivity : TicketActivity() {

    lateinit var imageLading: ImageView
    private val handler: Handler by lazy { Handler() }
    private val runnable: Runnable by lazy { Runnable { } }
    val session = App.prefHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        imageLading = findViewById<ImageView>(R.id.image_loading)


        // Rotates about the image's centre, since both pivots are 0.5 of the view's own size.
        val rotate = RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        // set the animation duration 50% of animation definition
        rotate.duration = (1000/2).toLong()

        // Set animation to repeat 5 times
        rotate.repeatCount = 5

        // Set animation to not roll back to its original value
        // Animation stops at 180 degree
        rotate.fillAfter = true

        // Set no start delay
        rotate.startOffset = 0

        // Animation will happen with linear speed from start to end of animation duration
        rotate.interpolator = LinearInterpolator()

        // Start animation
        imageLading.startAnimation(rotate)

        // Animation listener
        rotate.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {

                // An empty token counts as logged out and sends the user to the login screen.
                val hasSession = session.accessToken.isNotEmpty()
                if (hasSession) {
                    val intent = Intent(this@SplashScreenActivity, ShareActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this@SplashScreenActivity, LoginActivity::class.java)
                    startActivity(intent)
                }
                // Clears this screen and any activities below it in the task, so Back does not
                // return to the splash.
                finishAffinity()
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
