/*
 * Checks that Robolectric starts the app's own App class, and that the splash screen's logo view
 * has a drawable once the activity is set up.
 */
package com.garlarix.lotto

import android.widget.ImageView
import com.garlarix.lotto.app.App
import com.garlarix.lotto.screen.splash.SplashScreenActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment


class StartTest : LottoTest() {
    @Test
    fun appStartsAndSplashShowsLogo() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertNotNull(splash.findViewById<ImageView>(R.id.image_loading).drawable)
    }
}
