/*
 * Callbacks for pairing and unpairing, discovery starting and finishing, each device found, and
 * errors as messages.
 */
package app.bluetooth.listener;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDeviceListener {
    void onDevicePaired(BluetoothDevice device);

    void onDeviceUnpaired(BluetoothDevice device);

    void onDiscoveryStarted();

    void onDiscoveryFinished();

    void onDeviceFound(BluetoothDevice device);

    void onError(String message);
}
