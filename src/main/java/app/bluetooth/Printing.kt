/*
 * Printing registers itself as the connection listener of the BluetoothClient it owns, so all of
 * that client's callbacks arrive here. Only onConnected acts; the other callbacks are empty.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.Context
import app.bluetooth.listener.BluetoothConnectionListener
import com.mazenrashed.printooth.data.PairedPrinter
import com.mazenrashed.printooth.data.printable.TextPrintable
import com.mazenrashed.printooth.data.printer.DefaultPrinter
import java.io.IOException

/**
 * Prints on the paired printer: the caller sets printables and starts a BluetoothClient connection
 * to pairedPrinter; once it is connected, each printable's bytes are written in order and the
 * connection is closed.
 */
class Printing(private val printer: DefaultPrinter, val pairedPrinter: PairedPrinter, context: Context) :
    BluetoothConnectionListener {
    /**
     * Read only when the connection completes, so it must be set before then; an empty list writes
     * nothing and the socket is just closed.
     */
    var printables: List<TextPrintable> = emptyList()
    val bluetooth = BluetoothClient(context)

    init {
        bluetooth.connectionListener = this
    }

    override fun onConnected(device: BluetoothDevice) {
        // The DefaultPrinter turns each printable into bytes, and they are written one byte at a
        // time, keeping list order.
        printables.forEach { printable -> printable.getPrintableByteArray(printer).forEach(bluetooth::write) }
        try {
            bluetooth.socket.close()
        } catch (e: IOException) {
            onSocketError(e.message)
        }
    }

    override fun onConnectFailed(device: BluetoothDevice, message: String?) {}

    override fun onConnectionError(device: BluetoothDevice, message: String?) {}

    override fun onSocketError(message: String?) {}

    override fun onDataReceived(line: String) {}
}
