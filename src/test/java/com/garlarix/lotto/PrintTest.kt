/*
 * Tests ticket printing with Robolectric's Bluetooth shadows; each test starts with one bonded
 * device, the connect permission granted and no printer object left over. A paired printer is
 * stored through Paper, and without one, tapping a ticket only shows a toast. With auto print on
 * and the adapter enabled, placing a bet sends the ticket over the printer's socket, which the
 * test reads back from the shadow's output sink. With the adapter off, a tap switches it on and no
 * socket is opened.
 */
package com.garlarix.lotto

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garlarix.lotto.app.App
import com.mazenrashed.printooth.Printooth
import com.mazenrashed.printooth.data.PairedPrinter
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

class PrintTest : LottoTest() {
    private lateinit var adapter: BluetoothAdapter

    @Before
    fun bluetooth() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setBondedDevices(setOf(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")))
        // Printooth.printer is shared state; clearing it keeps one test's printer out of the next.
        Printooth.printer = null
    }

    private fun tapFirstTicket(): String {
        val rv = mainScreen().findViewById<RecyclerView>(R.id.rv)
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 2000)
        // Tapping the first row's code cell asks to print that ticket.
        val code = rv.getChildAt(0).findViewById<TextView>(R.id.tv_code)
        code.performClick()
        settle()
        return code.text.toString()
    }

    private fun placeBet() {
        login()
        openBetting()
        bet("5f8b00000000000000000001", 1.95, 3000)
    }

    @Test
    fun ticketWithoutPrinterShowsAToast() {
        placeBet()
        tapFirstTicket()
        // With nothing stored as the paired printer, a tap only shows this toast.
        assertEquals("No printing paired", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun autoPrintSendsTheTicketLinesToThePairedPrinterInOrder() {
        shadowOf(adapter).setEnabled(true)
        Paper.book().write("paired printer", PairedPrinter("Printer 58", "00:11:22:33:44:55"))
        login()
        // Auto print is a session flag, so it is written into the session file directly, after
        // login.
        App.prefHelper.preferences.edit().putBoolean("autoPrintKey", true).apply()
        openBetting()
        val activity = mainScreen()
        // Play, a 2k chip, small and OK place the bet that is printed.
        listOf(R.id.btn_play, R.id.v_2k, R.id.v_small, R.id.btn_ok).forEach {
            activity.findViewById<View>(it).performClick()
            settle()
        }
        // The printer's socket appears only after the connection, so the test waits for it before
        // reading the sink.
        waitFor { Printooth.printer?.bluetooth?.socket != null }
        val bet = App.shareViewModel.requireShareState().currentBetting!!
        // The shadow socket keeps what was written in a sink the test can read.
        val sink = shadowOf(Printooth.printer!!.bluetooth.socket).outputStreamSink
        val bytes = ByteArrayOutputStream()
        waitFor {
            // Drains the sink on each pass and decodes as ISO-8859-1, one character per byte,
            // until the footer line has come.
            while (sink.available() > 0) bytes.write(sink.read())
            bytes.toString(Charsets.ISO_8859_1.name()).contains("www.lottery.example")
        }
        val text = bytes.toString(Charsets.ISO_8859_1.name())
        val lines = listOf("player1", "----------------", "Ticket ID:   ${bet.bettingId.takeLast(7)}",
            "Game ID  :   ${bet.bettingNo}", "Date     :   ${bet.date}", "Bet Type :   U", "Bet Point:   2Kx1.95",
            "Win/Lose :   ???", "----------------", "www.lottery.example")
        var from = 0
        // Each line is searched from the end of the previous match, so the order is checked, not
        // just presence.
        lines.forEach { line ->
            val at = text.indexOf(line, from)
            assertTrue("$line after $from in $text", at >= 0)
            from = at + line.length
        }
        // The lines above the footer go out in one character code.
        assertEquals(setOf(2), Regex("\u001Bt(.)").findAll(text).map { it.groupValues[1][0].code }.toList().dropLast(1).toSet())
    }

    @Test
    fun disabledAdapterIsSwitchedOnAndNothingPrints() {
        shadowOf(adapter).setEnabled(false)
        Paper.book().write("paired printer", PairedPrinter("Printer 58", "00:11:22:33:44:55"))
        placeBet()
        tapFirstTicket()
        // The tap switches the adapter on, and the printer object is created, but no socket is
        // opened.
        assertTrue(adapter.isEnabled)
        assertNull(Printooth.printer!!.bluetooth.socket)
    }
}
