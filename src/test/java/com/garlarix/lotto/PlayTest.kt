/*
 * Tests the play screen reached through the main screen's play button. Chips add up a stake, and a
 * side must be chosen. OK sends the bet to the server and to the player's other devices and clears
 * the form. Refusals by the app or the server leave a message, and the OK button counts down until
 * the screen closes itself at a count of 10.
 */
package com.garlarix.lotto

import android.view.View
import android.widget.TextView
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.screen.main.MainFragment
import com.garlarix.lotto.screen.play.PlayFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class PlayTest : LottoTest() {
    private fun playScreen(): ShareActivity {
        login()
        openBetting()
        val activity = mainScreen()
        // openBetting comes first, since play is disabled from a count of 10 until the next round.
        activity.findViewById<View>(R.id.btn_play).performClick()
        settle()
        assertTrue(activity.screen() is PlayFragment)
        return activity
    }

    /**
     * Clicks each view in order, letting each click's effects settle before the next.
     */
    private fun ShareActivity.tap(vararg ids: Int) = ids.forEach {
        findViewById<View>(it).performClick()
        settle()
    }

    private fun ShareActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun chipsAndSmallPlaceABet() {
        val activity = playScreen()
        val before = balance()
        val other = otherDevice()
        val shared = ArrayList<JSONObject>()
        // Collects what the other device receives on that event.
        other.on("created-betting-by-user") { shared += it[0] as JSONObject }
        activity.tap(R.id.v_1k, R.id.v_5k, R.id.v_small)
        // Chips add up: 1,000 plus 5,000 shows 6,000.
        assertEquals("6,000", activity.text(R.id.tv_amount_play))
        assertEquals("តូច", activity.text(R.id.tv_game_number_big_small))
        activity.tap(R.id.btn_ok)
        // The stake field empties once the bet is accepted.
        waitFor { activity.text(R.id.tv_amount_play).isEmpty() }
        // The server took exactly the stake, and the header shows the new balance grouped by
        // thousands.
        assertEquals(before - 6000, balance())
        assertEquals("%,d".format(before - 6000), activity.balanceTextView.text.toString())
        val placed = App.shareViewModel.requireShareState().myBettingList!![0]
        assertEquals("Small", placed.typeOfBetting)
        assertEquals("6000", placed.amount)
        // The choice label is cleared for the next bet.
        assertEquals("", activity.text(R.id.tv_game_number_big_small))
        // The bet goes out on the socket to the player's other devices.
        waitFor { shared.isNotEmpty() }
        other.disconnect()
        // The socket copy names the same bet id as the list's first entry.
        assertEquals(placed.id, shared[0].getJSONObject("objCurrentBetting").getString("_id"))
    }

    @Test
    fun clearAndRefusalsKeepTheBetUnsent() {
        val activity = playScreen()
        val before = balance()
        // A 500k stake lies above the range the toast names, so OK only shows the toast.
        activity.tap(R.id.v_500k, R.id.v_1)
        activity.tap(R.id.btn_ok)
        assertEquals("ទឹកប្រាក់ភ្នាល់ត្រូវនៅចន្លោះ 1000 ទៅ 200000", ShadowToast.getTextOfLatestToast())
        // Clear resets the form; a 2k stake with no choice is refused with another toast.
        activity.tap(R.id.tv_clear, R.id.v_2k, R.id.btn_ok)
        assertEquals("", activity.text(R.id.tv_game_number_big_small))
        assertEquals("សូមជ្រើសរើសភ្នាល់", ShadowToast.getTextOfLatestToast())
        // Neither refusal reaches the server, so the balance is unchanged.
        assertEquals(before, balance())
    }

    @Test
    fun serverRefusalShowsItsReason() {
        val activity = playScreen()
        // Spends 200000 at a time until less than that remains, e.g. 450000 goes to 50000 in two
        // bets, so a 200k bet exceeds the balance.
        while (balance() >= 200000) bet("5f8b00000000000000000002", 1.95, 200000)
        activity.tap(R.id.v_200k, R.id.v_big, R.id.btn_ok)
        waitFor { App.shareViewModel.requireShareState().error != null }
        // The shared state keeps the server's reason in brackets.
        assertEquals("[Insufficient balance]", App.shareViewModel.requireShareState().error)
    }

    @Test
    fun okCountsDownAndTheScreenClosesAtTen() {
        val activity = playScreen()
        // Kept to check its sound players after it closes.
        val play = activity.screen()
        while (server.lastCount != 13) server.tick()
        // At a count of 13 the OK label shows the 3 left until 10.
        waitFor { activity.text(R.id.btn_ok) == "OK(3)" }
        while (server.lastCount != 10) server.tick()
        // At 10 the play screen goes back to the main fragment by itself.
        waitFor { activity.screen() is MainFragment }
        settle()
        assertSoundsReleased(play)
    }
}
