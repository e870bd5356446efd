/*
 * Drives the main screen against the test server: header and toolbar, the socket joining on resume
 * and leaving on pause, the remote on/off switch, the bet list and its results, the live countdown
 * and drawn-number board, and bets that arrive from another device. Each test logs in first and
 * moves the round with server.tick to the count it needs. It then uses waitFor so the app can
 * catch up on the main looper. Counts seen here: 120 starts a round and unlocks play, 10 locks it,
 * and 0 comes before the draw of 20 numbers.
 */
package com.garlarix.lotto

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlarix.lotto.app.App
import com.garlarix.lotto.screen.main.MainFragment
import com.garlarix.lotto.screen.report.StatementFragment
import com.garlarix.lotto.screen.setting.SettingFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.DecimalFormat

class MainScreenTest : LottoTest() {
    @Test
    fun toolbarSoundAndNavigation() {
        login()
        val activity = mainScreen()
        assertTrue(activity.screen() is MainFragment)
        // The header shows the signed-in name and the server's balance grouped by thousands, e.g.
        // 1234567 as 1,234,567.
        assertEquals("player1", activity.userIdText.text.toString())
        assertEquals(DecimalFormat("#,###").format(balance()), activity.balanceTextView.text.toString())

        val sound = activity.findViewById<ImageView>(R.id.iv_sound)
        // Checks which drawable resource the icon was built from; one click mutes, saves isMute
        // and swaps the icon.
        assertEquals(R.drawable.ic_unmute, shadowOf(sound.drawable).createdFromResId)
        sound.performClick()
        assertTrue(App.prefHelper.isMute)
        assertEquals(R.drawable.ic_mute, shadowOf(sound.drawable).createdFromResId)

        activity.settingImageView.performClick()
        settle()
        val settings = activity.screen()
        assertTrue(settings is SettingFragment)
        // Back returns to the main fragment; by then the settings fragment must have released its
        // sound players.
        activity.onBackPressed()
        settle()
        assertTrue(activity.screen() is MainFragment)
        assertSoundsReleased(settings)
        activity.reportImageView.performClick()
        settle()
        assertTrue(activity.screen() is StatementFragment)
    }

    @Test
    fun socketJoinsOnResumeAndLeavesOnPause() {
        login()
        // The controller is kept so the test can pause and destroy the activity itself.
        val controller = Robolectric.buildActivity(com.garlarix.lotto.app.ShareActivity::class.java).setup()
        waitFor { controller.get().balanceTextView.text.isNotEmpty() }
        // lastData is the join payload the socket client last sent; it must carry this player's
        // id.
        assertEquals(playerId, App.socketClient.lastData.getString("user_id"))
        assertTrue(App.socketClient.socket.connected())
        controller.pause()
        // Pausing removes every listener at once, while the disconnect completes later, hence the
        // wait.
        assertTrue(App.socketClient.listeners.isEmpty())
        waitFor { !App.socketClient.socket.connected() }
        val main = controller.get().screen()
        // Destroying the activity must release the main fragment's sound players.
        controller.stop().destroy()
        assertSoundsReleased(main)
    }

    @Test
    fun unreachableSocketShowsTheNoInternetToast() {
        login()
        // An address where no server is expected to listen, so the socket cannot connect.
        System.setProperty("lotto.socket.url", "http://127.0.0.1:1/loto-betting")
        try {
            val controller = Robolectric.buildActivity(com.garlarix.lotto.app.ShareActivity::class.java).setup()
            waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "មិនមាន Internet" }
            // Coming back to a socket that never connected listens to each event once.
            controller.pause().resume()
            assertEquals(1, App.socketClient.socket.listeners("connect").size)
        } finally {
            // Restored in finally so later tests connect to the test server again.
            System.setProperty("lotto.socket.url", server.socketUrl)
        }
    }

    @Test
    fun remoteSwitchClosesTheAppOnlyWhenZero() {
        login()
        val config = FirebaseRemoteConfig.getInstance()
        try {
            // With only defaults set, the activity reads "0" during setup and finishes itself.
            config.setDefaultsAsync(mapOf("is_activated" to "0"))
            assertTrue(Robolectric.buildActivity(com.garlarix.lotto.app.ShareActivity::class.java).setup().get().isFinishing)
        } finally {
            // Set back before the second launch, which with "1" must stay open.
            config.setDefaultsAsync(mapOf("is_activated" to "1"))
        }
        assertFalse(Robolectric.buildActivity(com.garlarix.lotto.app.ShareActivity::class.java).setup().get().isFinishing)
    }

    private fun rows(activity: com.garlarix.lotto.app.ShareActivity): List<List<TextView>> {
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // Laying out into a fixed 1000 by 2000 box makes the RecyclerView bind the rows that fit,
        // so childCount counts only those.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        // Each row gives its id, bet type, amount and code cells in that order.
        return (0 until rv.childCount).map { i ->
            listOf(R.id.tv_id, R.id.tv_bet, R.id.tv_amount, R.id.tv_code).map { rv.getChildAt(i).findViewById<TextView>(it) }
        }
    }

    @Test
    fun mainDataListsMyBetsAndTheirOutcome() {
        login()
        openBetting()
        // The first set at cast 1.95 for 2000; the row must show it as type "U" and the stake as
        // 2K times the cast, with ??? until it is settled.
        val placed = bet("5f8b00000000000000000001", 1.95, 2000)
        val joins = server.joins
        val controller = Robolectric.buildActivity(com.garlarix.lotto.app.ShareActivity::class.java).setup()
        val activity = controller.get()
        waitFor { activity.balanceTextView.text.isNotEmpty() && server.joins > joins }
        val row = rows(activity)[0]
        assertEquals(placed.bettingNo, row[0].text.toString())
        assertEquals("U", row[1].text.toString())
        assertEquals("2Kx1.95=???", row[2].text.toString())
        // The code column shows the last 7 characters of the bet id.
        assertEquals(placed.bettingId.takeLast(7), row[3].text.toString())

        // The round is settled while the screen is away; coming back fetches the main data again.
        controller.pause()
        waitFor { !App.socketClient.socket.connected() }
        // Ticks to a count of -1 and then 20 more while the screen is disconnected, so the app
        // hears nothing of the draw.
        while (server.lastCount != -1) server.tick()
        repeat(20) { server.tick() }
        controller.resume()
        // Resuming refetches the main data, so the amount changes with no socket message.
        waitFor { rows(activity)[0][2].text.toString() != "2Kx1.95=???" }
        val result = App.apiService.remoteMainScreen(playerId).blockingGet().data!!.result!!
        // This bet wins on a Small result: 2000 x 1.95 = 3900 in blue, otherwise 0 in red.
        val won = result.resultSmallOrBig == "Small"
        assertEquals("2Kx1.95=" + (if (won) "3900" else "0"), rows(activity)[0][2].text.toString())
        assertEquals(if (won) android.graphics.Color.BLUE else android.graphics.Color.RED, rows(activity)[0][2].currentTextColor)
        // The game number and total in the header come from the same result record.
        assertEquals(result.no, activity.findViewById<TextView>(R.id.tv_game_number).text.toString())
        assertEquals(result.totalValue, activity.findViewById<TextView>(R.id.tv_result_number).text.toString())
    }

    @Test
    fun liveRoundDrivesTheBoard() {
        login()
        openBetting()
        bet("5f8b00000000000000000001", 1.95, 2000)
        bet("5f8b00000000000000000002", 1.95, 2000)
        val activity = mainScreen()
        val count = activity.findViewById<TextView>(R.id.tv_result_show)
        val play = activity.findViewById<View>(R.id.btn_play)
        // A count of 120 opens a round: play is enabled and the lotto group shown.
        while (server.lastCount != 120) server.tick()
        waitFor { count.text.toString() == "120" }
        assertTrue(play.isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.group_lotto).visibility)
        // At 10 play locks and the count turns red.
        while (server.lastCount != 10) server.tick()
        waitFor { count.text.toString() == "10" }
        assertFalse(play.isEnabled)
        assertEquals(activity.getColor(R.color.color_red_600), count.currentTextColor)

        while (server.lastCount != 0) server.tick()
        // The board cells are looked up by name, tv1 to tv20.
        val cells = (1..20).map { activity.findViewById<TextView>(resources(activity, "tv$it")) }
        // One number a message, each shown before the next arrives.
        cells.forEach { cell ->
            server.tick()
            waitFor { cell.text.isNotEmpty() }
            settle()
        }
        val numbers = cells.map { it.text.toString().toInt() }
        // Background by range, e.g. 7 blue, 33 yellow, 58 pink, 61 and above green.
        cells.zip(numbers).forEach { (cell, n) ->
            val expected = when (n) {
                in 1..20 -> R.drawable.ic_blue_circle
                in 21..40 -> R.drawable.ic_yellow_circle
                in 41..60 -> R.drawable.ic_pink_circle
                else -> R.drawable.ic_green_circle
            }
            assertEquals(expected, shadowOf(cell.background).createdFromResId)
        }
        // After the draw the count field shows the sum of all 20 numbers.
        waitFor { count.text.toString() == numbers.sum().toString() }
        val last = App.shareViewModel.chatMessages.value!!
        // The bonus label reads number(xvalue) only when the last message is flagged bonus, e.g.
        // 5(x2) for number 5 and value 2, and is empty otherwise.
        assertEquals(if (last.isBonus == true) "${last.bonusNumber}(x${last.bonusValue})" else "",
            activity.findViewById<TextView>(R.id.tv_bonus).text.toString())
        // After the 20th number the screen fetches the settled bets and balance by itself.
        waitFor { rows(activity).none { it[2].text.endsWith("???") } }
        // The balance is refreshed along with the settled bets.
        assertEquals(DecimalFormat("#,###").format(balance()), activity.balanceTextView.text.toString())
    }

    @Test
    fun playStaysLockedInTheCountdownAfterMissingTheRoundStart() {
        login()
        openBetting()
        // Join count before launch, so the wait sees this activity's own join.
        var joins = server.joins
        val controller = Robolectric.buildActivity(com.garlarix.lotto.app.ShareActivity::class.java).setup()
        val activity = controller.get()
        val play = activity.findViewById<View>(R.id.btn_play)
        waitFor { server.joins > joins && activity.balanceTextView.text.isNotEmpty() }
        while (server.lastCount != 10) server.tick()
        waitFor { !play.isEnabled }
        // Away while the next round starts, back for its count of 119.
        controller.pause()
        waitFor { !App.socketClient.socket.connected() }
        // The count of 120 passes while the socket is away, so the screen never sees the round
        // start.
        while (server.lastCount != 120) server.tick()
        joins = server.joins
        controller.resume()
        waitFor { server.joins > joins }
        // The next tick brings 119, which alone must unlock play.
        server.tick()
        waitFor { play.isEnabled }
        // The count of 10 locks the play button again.
        while (server.lastCount != 10) server.tick()
        waitFor { !play.isEnabled }
    }

    private fun resources(activity: android.app.Activity, name: String) =
        activity.resources.getIdentifier(name, "id", activity.packageName)

    @Test
    fun betsFromAnotherDevicePrependInTheSameRoundAndRestartInANewOne() {
        login()
        openBetting()
        val first = bet("5f8b00000000000000000002", 1.95, 5000)
        val activity = mainScreen()
        val other = otherDevice()
        try {
            fun emit(bet: com.garlarix.lotto.remote.CurrentBetting) = other.emit("betting-loto", JSONObject()
                .put("user_id", playerId).put("accountBalances", "123000").put("objCurrentBetting", JSONObject()
                    .put("_id", bet.bettingId).put("no", bet.bettingNo).put("set_result_id", bet.setResultId)
                    .put("type_of_betting", bet.typeOfBetting).put("category", bet.category).put("user_id", bet.userId)
                    .put("date", bet.date).put("amount", bet.amount).put("cast", bet.cast)))
            // Size before the message, to show that the message adds exactly one bet.
            val sizeBefore = App.shareViewModel.requireShareState().myBettingList!!.size
            // The message carries a balance of 123000, which the header shows as 123,000, and puts
            // the bet at the top of the list.
            emit(first)
            waitFor { activity.balanceTextView.text.toString() == "123,000" }
            assertEquals(sizeBefore + 1, App.shareViewModel.requireShareState().myBettingList!!.size)
            assertEquals(first.bettingId, App.shareViewModel.requireShareState().myBettingList!![0].id)

            // Same bet under a new id, its last character changed to f, and a new game number
            // 999999, which the app takes as a new round.
            val nextRound = first.copy(bettingId = first.bettingId.dropLast(1) + "f", bettingNo = "999999")
            emit(nextRound)
            waitFor { App.shareViewModel.requireShareState().myBettingId == "999999" }
            // A bet of a new round starts the list over instead of adding to it.
            assertEquals(1, App.shareViewModel.requireShareState().myBettingList!!.size)
        } finally {
            // Disconnected even on failure, so the extra connection does not reach later tests.
            other.disconnect()
        }
    }
}
