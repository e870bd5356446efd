/*
 * Robolectric tests of the result grids and the statement tabs, driven by stepping the test server
 * by hand. playRounds runs whole rounds so each one leaves a settled result, and a settled bet
 * when asked. The result test compares both grids' adapter lists with the layout that
 * expectedCells derives from the server's last 17 results, then checks the bound cells after each
 * later round. The statement test reads rows through rows, which lays a list out first so its
 * children exist, and relies on the server listing newest entries first.
 */
package com.garlarix.lotto

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lotto.box.BoxAdapter
import app.lotto.box.NumberAdapter
import app.lotto.box.Table1ListItem
import app.lotto.box.Table2ListItem
import app.report.ReportListAdapter
import com.garlarix.lotto.app.App
import com.garlarix.lotto.app.ShareActivity
import com.garlarix.lotto.remote.ResultLotto
import com.garlarix.lotto.screen.main.MainFragment
import com.garlarix.lotto.screen.report.StatementFragment
import com.garlarix.lotto.screen.result.ResultFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ReportsTest : LottoTest() {
    /**
     * Ticks until lastCount is -1, which the server sets on the first draw tick after the
     * countdown has sent 0. The 20 further ticks show the other 19 numbers, settle the round on
     * the last of them and send the next round's first count, so lastCount ends at 129.
     */
    private fun playRounds(count: Int, withBet: Boolean = false) = repeat(count) {
        openBetting()
        if (withBet) bet("5f8b00000000000000000003", 3.5, 1000)
        while (server.lastCount != -1) server.tick()
        repeat(20) { server.tick() }
    }

    /** Equal results run down one column, each change moves to the next column; only 13 columns of 9 show. */
    private fun expectedCells(results: List<String>): Map<Int, String> {
        val cells = HashMap<Int, String>()
        var column = -1
        var row = 0
        // For S, S, L, S: the first S goes to cell 0, the repeated S one row down to cell 13 (row
        // 1 × 13 + column 0), L starts column 1 at cell 1 and the last S goes to column 2 at cell
        // 2. A run longer than nine loses its tail rather than wrapping.
        results.forEachIndexed { i, result ->
            if (i > 0 && result == results[i - 1]) row++ else { column++; row = 0 }
            if (row < 9 && column < 13) cells[row * 13 + column] = result
        }
        return cells
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs; the fixed 1300 × 4000 layout then lets the list bind
     * as many holders as fit, which the tests rely on to reach every cell and row by position or
     * child index.
     */
    private fun RecyclerView.layoutAll() {
        measure(0, 0)
        layout(0, 0, 1300, 4000)
    }

    @Test
    fun resultsFillBothGridsByRuns() {
        login()
        // Oldest first, 17 results in 16 columns, then 9 more that make a run of 11; 1..20 totals
        // 210 (Small, range 1), 61..80 totals 1410 (Large, range 5).
        ("LSLSLSLSLSLSLSLSS" + "SSSSSSSSS").forEach { server.draws += if (it == 'S') (1..20).toList() else (61..80).toList() }
        // The first 17 rounds make 16 columns, since the two final S results share one, so columns
        // 13 to 15 fall outside the 13 shown.
        playRounds(17)
        val activity = mainScreen()
        activity.findViewById<View>(R.id.btn_result).performClick()
        settle()
        assertTrue(activity.screen() is ResultFragment)
        val grid1 = activity.findViewById<RecyclerView>(R.id.rv_tb1)
        val grid2 = activity.findViewById<RecyclerView>(R.id.rv_tb2)
        // Color codes the first grid's items hold for each size result; a cell with no result
        // holds 0.
        val codes = mapOf("Small" to 1, "Large" to 2)
        // Waits until both grids hold, cell by cell, what the server's last 17 results give.
        fun awaitGrids() {
            // Fetched through the app's own API client; sorting by no puts the oldest round first,
            // as expectedCells needs.
            val results = App.apiService.remoteResultScreen().blockingGet().data!!.resultList!!.sortedBy(ResultLotto::no)
            val expected1 = expectedCells(results.map { it.typeOfBetting }).mapValues { codes.getValue(it.value) }
            // Range results come as numeric strings such as "1" or "5" and show as digits in the
            // second grid.
            val expected2 = expectedCells(results.map { it.typeOfBettingRange }).mapValues { it.value.toInt() }
            // 117 cells is 9 rows × 13 columns; a cell that expectedCells leaves out must hold 0.
            val cells1 = (0 until 117).map { expected1[it] ?: 0 }
            val cells2 = (0 until 117).map { expected2[it] ?: 0 }
            // The grids fill from an asynchronous fetch, so this polls until both lists match.
            waitFor {
                (grid1.adapter as BoxAdapter).currentList.map { (it as Table1ListItem).color } == cells1 &&
                    (grid2.adapter as NumberAdapter).currentList.map { (it as Table2ListItem).rangeNumber } == cells2
            }
        }
        awaitGrids()
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progress_tb1).visibility)

        // Each next round's refetch shifts the oldest result out; the cells it empties show
        // nothing, also on holders that the grids reuse from an earlier refetch.
        repeat(9) {
            // The nine further rounds use the queued draws. After the ninth, the last 17 results
            // are S, L, S, L, S, L and then an S run of 11, which fills column 6 down to row 8 and
            // drops its last two.
            playRounds(1)
            // playRounds leaves lastCount at 129; one more tick sends 128, the count the app
            // refetches on.
            while (server.lastCount != 128) server.tick()
            awaitGrids()
            settle()
            // Laid out after each refetch so that every position has a holder; otherwise
            // findViewHolderForAdapterPosition could return null and the !! below would throw.
            grid1.layoutAll()
            grid2.layoutAll()
            (grid1.adapter as BoxAdapter).currentList.forEachIndexed { cell, item ->
                val image = grid1.findViewHolderForAdapterPosition(cell)!!.itemView.findViewById<ImageView>(R.id.img_color)
                // An empty cell must have no image at all, so a holder that earlier showed a color
                // has to be cleared when it is rebound to 0.
                assertEquals("cell $cell", (item as Table1ListItem).color == 0, image.drawable == null)
            }
            (grid2.adapter as NumberAdapter).currentList.forEachIndexed { cell, item ->
                val digit = grid2.findViewHolderForAdapterPosition(cell)!!.itemView.findViewById<TextView>(R.id.tv_number)
                // Range 0 means no result and must show empty text; any other range shows as its
                // digits.
                assertEquals("cell $cell", (item as Table2ListItem).rangeNumber.takeIf { it != 0 }?.toString() ?: "", digit.text.toString())
            }
        }

        activity.findViewById<View>(R.id.btn_close).performClick()
        settle()
        assertTrue(activity.screen() is MainFragment)
    }

    /**
     * Lays the list out first, since childCount and getChildAt cover only attached children. Each
     * row holds the TextViews for the ids in the order given, so callers index them by that order.
     */
    private fun rows(list: RecyclerView, vararg ids: Int): List<List<TextView>> {
        list.layoutAll()
        return (0 until list.childCount).map { i -> ids.map { list.getChildAt(i).findViewById<TextView>(it) } }
    }

    @Test
    fun statementTabsShowWinsBetsAndMoney() {
        login()
        // Two rounds with a bet each leave two settled bets, each with its own statement entry
        // after the seeded deposit.
        playRounds(2, withBet = true)
        val activity = mainScreen()
        activity.reportImageView.performClick()
        settle()
        assertTrue(activity.screen() is StatementFragment)
        // The same report the screen loads, fetched directly so the expected texts come from
        // server data.
        val report = App.apiService.remoteReportScreen(playerId).blockingGet().data!!
        val winLose = activity.findViewById<RecyclerView>(R.id.rv_tb2)
        // The list gets its adapter only after the statement has loaded.
        waitFor { winLose.adapter != null }

        activity.findViewById<View>(R.id.v_tab2).performClick()
        assertEquals(View.VISIBLE, winLose.visibility)
        // The server lists settled bets newest first, so entry 0 is the second round's bet.
        val first = report.winLostLst!![0]
        val row = rows(winLose, R.id.tv_id, R.id.tv_bet, R.id.tv_amount, R.id.tv_code)[0]
        assertEquals(first.no, row[0].text.toString())
        assertEquals("1", row[1].text.toString())
        // The bet's 1000 shows as 1K, followed by the payout rate 3.5 and the win amount, which
        // the server sets to 0 on a loss.
        assertEquals("1Kx3.5=${first.amount_win}", row[2].text.toString())
        // Blue marks a win and red a loss, chosen by the bet's win_lose string.
        assertEquals(if (first.win_lose == "true") android.graphics.Color.BLUE else android.graphics.Color.RED, row[2].currentTextColor)
        // No printer has been paired in this test, so tapping the code shows a toast.
        row[3].performClick()
        settle()
        assertEquals("No printing paired", ShadowToast.getTextOfLatestToast())

        activity.findViewById<View>(R.id.v_tab3).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rv_tb3).visibility)
        val money = activity.findViewById<RecyclerView>(R.id.rv_tb3)
        money.layoutAll()
        // Statements also come newest first, so the last child is the oldest entry: the deposit of
        // the user's seeded balance, shown with a thousands separator.
        val last = money.getChildAt(money.childCount - 1)
        assertEquals("500,000", last.findViewById<TextView>(R.id.tv_c3).text.toString())
        assertEquals(R.drawable.deposit, shadowOf(last.findViewById<ImageView>(R.id.img_c1).drawable).createdFromResId)
        // Child 0 is the newest entry, the second round's bet.
        val bet = money.getChildAt(0)
        assertEquals(R.drawable.bet, shadowOf(bet.findViewById<ImageView>(R.id.img_c1).drawable).createdFromResId)
        // A row that showed a bet and is reused for the deposit shows no win amount.
        val statement = money.adapter as ReportListAdapter
        // Binding row 0, a bet that has a win amount, fills tv_c4 first. Rebinding the same holder
        // to the deposit, whose amount_win is null, must then leave tv_c4 empty rather than stale.
        val holder = statement.createViewHolder(money, 0).also { statement.bindViewHolder(it, 0) }
        statement.bindViewHolder(holder, statement.itemCount - 1)
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.tv_c4).text.toString())

        // A new round's count of 128 refetches the statement.
        val settled = report.winLostLst!!.size
        playRounds(1, withBet = true)
        while (server.lastCount != 128) server.tick()
        // Polls because the refetch runs asynchronously after the count of 128.
        waitFor { (winLose.adapter?.itemCount ?: 0) == settled + 1 }
    }
}
