/*
 * Base fragment that inflates a given layout, sets its left and right guidelines from App.dimStart
 * and App.dimEnd, and calls onReady on every resume. A printer saved in Paper under "paired
 * printer" drives printing: when one exists, onCreate and printTicket each reuse the shared
 * Printooth.printer or build and store one, and keep it in the printer field. printTicket builds a
 * fixed list of text lines and hands them to that controller. It then starts a Bluetooth
 * connection thread if the adapter is on, or asks to enable the adapter otherwise.
 */
package app.ticket

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import com.garlarix.lotto.R
import com.garlarix.lotto.app.App
import com.garlarix.lotto.remote.LottoSet
import com.mazenrashed.printooth.data.PairedPrinter
import app.bluetooth.Printing
import com.mazenrashed.printooth.Printooth
import com.mazenrashed.printooth.data.printable.TextPrintable
import com.mazenrashed.printooth.data.printer.DefaultPrinter
import io.paperdb.Paper
import java.text.DecimalFormat
import java.util.ArrayList

abstract class TicketFragment(@LayoutRes val layoutResId: Int) : Fragment() {

    /**
     * Stays null until a saved printer is found in onCreate or printTicket; while null,
     * printTicket shows a toast instead of printing.
     */
    var printer: Printing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The null default makes a missing key give null, so with no saved printer the field is
        // left null and nothing else runs here.
        val pairedPrinter = Paper.book().read("paired printer", null as PairedPrinter?)
        if (pairedPrinter != null) {
            // Reuse the shared printer controller or create it from the saved printer
            var controller = Printooth.printer
            // The built controller is stored in Printooth.printer, so later fragments reuse that one
            // instead of creating another.
            if (controller == null) {
                val options = DefaultPrinter()
                val savedPrinter = Paper.book().read("paired printer", null as PairedPrinter?)
                        ?: throw IllegalStateException("No paired printer saved, Save one and retry!!")
                // Throws with the init message when Printooth.context is still null.
                val context = Printooth.context
                        ?: throw IllegalStateException("You must call Printooth.init()")
                controller = Printing(options, savedPrinter, context)
                Printooth.printer = controller
            }
            printer = controller
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every subclass layout must contain both guideline ids, otherwise the layoutParams access
        // below fails on a null view.
        val guideLeft = view.findViewById<Guideline>(R.id.left_guideline)
        val guideRight = view.findViewById<Guideline>(R.id.right_guideline)
        (guideLeft.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
                App.dimStart
        (guideRight.layoutParams as ConstraintLayout.LayoutParams).guidePercent =
                App.dimEnd
        // Reassigning layoutParams makes the view request a new layout so the changed guidePercent
        // values are applied.
        guideRight.layoutParams = guideRight.layoutParams
    }

    /**
     * Subclasses overriding onResume must call super, or onReady is never reached.
     */
    @CallSuper
    override fun onResume() {
        super.onResume()
        onReady()
    }

    /**
     * Called each time when `Fragment` become visible.
     * There should be used for internet call in each launch
     * because data from previous time might out of date.
     */
    open fun onReady() {}

    /**
     * Groups thousands using the default locale, e.g. 1234567 becomes "1,234,567" in an English
     * locale; a new formatter is built on each call.
     */
    fun formatNumber(number: Int) = DecimalFormat("#,###").format(number)

    /**
     * Returns the first set whose typeOfBetting equals the argument; the !! throws a
     * NullPointerException when the list is empty or nothing matches.
     */
    fun findLottoSet(lottoSet: List<LottoSet>, type_of_betting: String) = lottoSet.find {
        type_of_betting == it.typeOfBetting
    }!!

    fun printTicket(
            userName: String,
            ticketID: String,
            gameID: String,
            betDate: String,
            betType: String,
            betCast: String,
            winLose: String
    ) {
        // Repeats the build-or-reuse steps of onCreate for the case where a printer was saved
        // after this fragment was created; skipped once the field is set.
        if (printer == null &&  Paper.book().read("paired printer", null as PairedPrinter?) != null) {
            var controller = Printooth.printer
            if (controller == null) {
                val options = DefaultPrinter()
                val savedPrinter = Paper.book().read("paired printer", null as PairedPrinter?)
                        ?: throw IllegalStateException("No paired printer saved, Save one and retry!!")
                val context = Printooth.context
                        ?: throw IllegalStateException("You must call Printooth.init()")
                controller = Printing(options, savedPrinter, context)
                Printooth.printer = controller
            }
            printer = controller
        }
        if (printer == null) {
            // Reached only when no printer has been saved, so nothing is sent.
            Toast.makeText(requireContext(), "No printing paired", Toast.LENGTH_SHORT).show()
        } else {

            // Lines are added in print order: user name, divider, six labelled fields, divider,
            // footer.
            val printables: MutableList<TextPrintable> = ArrayList()

            // The name line differs from the labelled lines only in its third argument, 1 instead
            // of 0.
            printables.add(
                    TextPrintable(
                            userName,
                            3,
                            1, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "----------------",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "Ticket ID:   $ticketID",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "Game ID  :   $gameID",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "Date     :   $betDate",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "Bet Type :   $betType",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "Bet Point:   $betCast",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "Win/Lose :   $winLose",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            printables.add(
                    TextPrintable(
                            "----------------",
                            3,
                            0, 0, 0, 0, 2, 30, null, null
                    )
            )

            // The footer uses its own argument pattern, 1, 1, 0, 0, 0 where the other lines have
            // 0, 0, 0, 0, 2 or 1, 0, 0, 0, 2.
            printables.add(
                    TextPrintable(
                            "www.lottery.example",
                            3,
                            1,
                            1, 0, 0, 0, 30, null, null
                    )
            )


            printer?.let {
                // Assigning replaces whatever list the shared controller held from an earlier
                // ticket.
                it.printables = printables

                it.bluetooth.initAdapter()
                val adapter = it.bluetooth.adapter
                // Connects only when an adapter exists and is enabled, looking up the device by
                // the saved printer's address and starting a ConnectThread with false as its
                // second argument.
                if (adapter != null && adapter.isEnabled) {
                    val client = it.bluetooth
                    val address = it.pairedPrinter.address
                    val device = adapter.getRemoteDevice(address)
                    val connection = client.ConnectThread(device, false)
                    connection.start()
                } else it.bluetooth.adapter?.let { mBluetoothAdapter ->
                    if (!mBluetoothAdapter.isEnabled) {
                        // Only asks for the adapter to be turned on; no connection starts on this
                        // call, so printing needs another call once it is enabled. With a null
                        // adapter nothing happens at all.
                        mBluetoothAdapter.enable()
                    }
                }
            }


        }
    }
}
