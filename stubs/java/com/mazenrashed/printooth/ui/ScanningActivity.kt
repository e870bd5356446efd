// Stand-in for Printooth's printer picker (not served here): lists the bonded Bluetooth devices;
// the one tapped is saved with Paper under "paired printer" and the activity returns RESULT_OK.
package com.mazenrashed.printooth.ui

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.mazenrashed.printooth.data.PairedPrinter
import io.paperdb.Paper

class ScanningActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val adapter = (getSystemService(BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
        // Printooth's picker also discovers and bonds nearby devices; this one lists only devices
        // already bonded and starts no scan.
        val devices = adapter?.bondedDevices?.toList().orEmpty()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map { "${it.name}\n${it.address}" })
        list.setOnItemClickListener { _, _, position, _ ->
            Paper.book().write("paired printer", PairedPrinter(devices[position].name, devices[position].address))
            setResult(RESULT_OK)
            finish()
        }
        setContentView(list)
    }
}
