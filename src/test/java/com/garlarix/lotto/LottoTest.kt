/*
 * Base for the screen tests. A LottoServer built with a fixed-seed Random is started once and its
 * URLs are put into system properties. Helpers log in, bet and read the balance through
 * App.apiService, while server.tick moves the round clock by hand. login must come before
 * mainScreen, bet or balance, and bet needs betting open first.
 */
package com.garlarix.lotto

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import app.login.LoginSuccessHandler
import app.login.LoginViewModel
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.remote.LoginRequest
import com.garlarix.lotto.remote.PlayRequest
import com.github.nkzawa.socketio.client.IO
import com.github.nkzawa.socketio.client.Socket
import com.squareup.picasso.Picasso
import lotto.server.LottoServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import java.util.Random
import java.util.concurrent.TimeUnit

/** Runs the app under Robolectric against one in-process stand-in server, stepped by the tests. */
@RunWith(RobolectricTestRunner::class)
abstract class LottoTest {
    companion object {
        /**
         * Started on first access; the URLs are published before any App is built, so the app
         * under test finds this server.
         */
        val server: LottoServer by lazy {
            LottoServer(0, Random(7)).start().also {
                System.setProperty("lotto.api.url", it.apiUrl)
                System.setProperty("lotto.socket.url", it.socketUrl)
            }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server
        }
    }

    @Before
    fun sounds() {
        // Each MediaPlayer reports a 1000 ms length and no preparation delay, so sound setup
        // completes under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    // App registers its Picasso once per process; each test starts a new App and socket client.
    @After
    fun resetPicasso() {
        // Listeners go first so the old socket's events cannot reach the next test's screens.
        App.socketClient.listeners.clear()
        App.socketClient.socket?.disconnect()
        // Clears Picasso's private static singleton through reflection.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
    }

    /** Logs in through the app's own handler, as LoginActivity does. */
    fun login(user: String = "player1", password: String = "secret1") {
        val response = App.apiService.login(LoginRequest(user, password)).blockingGet()
        // The app's own success handler saves whatever a signed-in session needs.
        LoginSuccessHandler(LoginViewModel(App.apiService, App.prefHelper)).accept(response)
    }

    /**
     * player1's id; the tests check the app's socket join against it.
     */
    val playerId = "5f8a1c2e9b1d4a0012345601"

    /**
     * Fresh from the server on each call; !! fails the test if the answer carries no data.
     */
    fun balance() = App.apiService.remoteMainScreen(playerId).blockingGet().data!!.accountBalance.toInt()

    /** Bets amount on the lotto set with the given id in the round now taking bets. */
    fun bet(setId: String, cast: Double, amount: Int) = App.apiService.createBetting(PlayRequest(
        setId, playerId, App.apiService.remoteMainScreen(playerId).blockingGet().data!!.nextNo!!, cast, amount
    )).blockingGet().data!!.myBetting!!

    /** Runs the main looper until condition holds, waiting for the server's answers. */
    fun waitFor(condition: () -> Boolean) {
        // At most 500 passes of 20 ms of looper time plus 20 ms of real sleep, about 10 seconds of
        // wall clock before the test fails.
        repeat(500) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            if (condition()) return
            // The real sleep gives the server and socket threads time to answer.
            Thread.sleep(20)
        }
        fail("condition not met")
    }

    /** Steps the server's round until bets are taken again. */
    fun openBetting() {
        // Counts from -1 to 10 are where betting is shut; if the count is already outside that
        // range, nothing is stepped.
        while (server.lastCount in -1..10) server.tick()
    }

    /** Lets animations and click effects run. */
    fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    /** Opens the main screen of the logged-in player and waits for its socket and main data. */
    fun mainScreen(): ShareActivity {
        // Taken first so the wait sees this activity's own join, not an earlier one.
        val joins = server.joins
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        // Non-empty balance text means the main data arrived; a higher join count means the socket
        // has joined.
        waitFor { activity.balanceTextView.text.isNotEmpty() && server.joins > joins }
        return activity
    }

    /** A second device of player1 on the socket namespace, joined as the app joins. */
    fun otherDevice(): Socket {
        // forceNew gives this socket a connection of its own rather than sharing the app's.
        val other = IO.socket(server.socketUrl, IO.Options().apply { forceNew = true })
        val join = JSONObject().put("_id", "group-loto-betting").put("user_id", playerId)
        val joins = server.joins
        other.on("connect") { other.emit("join", join) }
        other.connect()
        waitFor { server.joins > joins }
        return other
    }

    /** Every sound player that the screen holds has been released. */
    fun assertSoundsReleased(screen: Any) = screen.javaClass.declaredFields.filter { it.type == MediaPlayer::class.java }.forEach {
        it.isAccessible = true
        assertEquals(it.name, ShadowMediaPlayer.State.END, shadowOf(it.get(screen) as MediaPlayer).state)
    }

    /**
     * !! fails the test if the container shows no fragment.
     */
    fun ShareActivity.screen() = supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * Takes the next queued intent off the queue, so a second call returns the one after it or
     * null.
     */
    fun startedActivity(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}
