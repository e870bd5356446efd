/*
 * Robolectric tests of starting and ending a session. They cover where the splash screen leads
 * with and without a saved token, and what a good login stores. They also cover how the login form
 * reports empty fields, server refusals and an unreachable server, and how a 401 answer clears the
 * session and reopens login. The tests type into the login form's real views and poll with
 * waitFor, because the login request completes asynchronously.
 */
package com.garlarix.lotto

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.events.AppPreferences
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.screen.login.LoginActivity
import com.garlarix.lotto.screen.splash.SplashScreenActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

class SessionTest : LottoTest() {
    private fun splashTarget(): String? {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Advances the main looper four seconds so that any start the splash delays by up to that
        // long has run before its started intent is read.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
        return startedActivity(splash)?.component?.className
    }

    @Test
    fun splashOpensLoginWithoutTokenAndMainScreenWithOne() {
        assertEquals(LoginActivity::class.java.name, splashTarget())
        login()
        assertEquals(ShareActivity::class.java.name, splashTarget())
    }

    private fun loginScreen() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.submit(user: String, password: String) {
        findViewById<EditText>(R.id.et_username).setText(user)
        findViewById<EditText>(R.id.et_password).setText(password)
        findViewById<Button>(R.id.btn_login).performClick()
    }

    private fun LoginActivity.error() = findViewById<TextView>(R.id.tv_error).text.toString()

    @Test
    fun goodCredentialsSaveTheSessionAndOpenTheMainScreen() {
        val activity = loginScreen()
        activity.submit("player1", "secret1")
        // The login screen finishing marks the end of the asynchronous login.
        waitFor { activity.isFinishing }
        assertEquals(ShareActivity::class.java.name, startedActivity(activity)?.component?.className)
        assertTrue(App.prefHelper.accessToken.isNotEmpty())
        // The amount limits and betting sets stored here come from the login answer, whose limit
        // and lotoSetResult the server takes from its seed.
        assertEquals(1000, App.prefHelper.preferences.getInt("min_key", 0))
        assertEquals(200000, App.prefHelper.preferences.getInt("max_key", 0))
        assertTrue(AppPreferences.preferences.getString("lotto_key", "")!!.contains("Small"))
        // The next login screen prefills the saved user name.
        assertEquals("player1", loginScreen().findViewById<EditText>(R.id.et_username).text.toString())
    }

    @Test
    fun emptyFieldsShowErrorsAndSendNothing() {
        val activity = loginScreen()
        val error = activity.getString(R.string.err_not_empty)
        // An empty user name alone flags the user field. The next submit, with a user name, clears
        // that error and flags the empty password instead.
        activity.submit("", "x")
        assertEquals(error, activity.findViewById<TextInputLayout>(R.id.til_username).error)
        activity.submit("player1", "")
        assertNull(activity.findViewById<TextInputLayout>(R.id.til_username).error)
        assertEquals(error, activity.findViewById<TextInputLayout>(R.id.til_password).error)
        // Runs anything the clicks posted before checking that no token was stored.
        ShadowLooper.idleMainLooper()
        assertEquals("", App.prefHelper.accessToken)
    }

    @Test
    fun refusedLoginsShowWhy() {
        val activity = loginScreen()
        // The server accepts these credentials, since its login checks only name and password, so
        // this refusal comes from the app itself.
        activity.submit("agent1", "secret2")
        waitFor { activity.error().isNotEmpty() }
        assertEquals("Sorry, you are not allow to play!", activity.error())
        activity.submit("player1", "wrong")
        // The earlier refusal text is still shown, so this waits for the bracketed text that wraps
        // the server's failure description.
        waitFor { activity.error().startsWith("[") }
        assertEquals("[Incorrect user name or password]", activity.error())
        assertEquals("", App.prefHelper.accessToken)
    }

    @Test
    fun unreachableServerShowsTheFailureCode() {
        // Nothing listens on port 1 of the local host, so every request fails to connect.
        System.setProperty("lotto.api.url", "http://127.0.0.1:1")
        try {
            // App.onCreate is run again after this so that the app, as this test expects, builds
            // its API client for the changed URL.
            resetPicasso()
            (org.robolectric.RuntimeEnvironment.getApplication() as App).onCreate()
            val activity = loginScreen()
            activity.submit("player1", "secret1")
            waitFor { activity.error().isNotEmpty() }
            // The app's failure text, followed by the code 120 in brackets.
            assertEquals("ប្រតិបត្តិការមិនជោគជ័យ\n[120]", activity.error())
        } finally {
            // Restores the server's URL even when the checks above fail.
            System.setProperty("lotto.api.url", server.apiUrl)
        }
    }

    @Test
    fun tokenGoesOutAndA401EndsTheSession() {
        // login leaves a token the server issued, so the result call that follows answers with
        // code "1".
        login()
        // With the saved token the server answers.
        assertEquals("1", App.apiService.remoteResultScreen().blockingGet().resultCode)
        // A token the server does not know gets 401: the session is cleared and login opens.
        App.prefHelper.preferences.edit().putString("tokenCode", "stale").apply()
        // A token the server never issued is missing from its token map, so it answers 401. The
        // call may throw on that answer, so only its effect on the session is checked.
        runCatching { App.apiService.remoteResultScreen().blockingGet() }
        assertEquals("", App.prefHelper.accessToken)
        // This test opened no activity, so the login start is read from the application's shadow.
        val next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
    }
}
