/*
 * Callbacks for a made or failed connection, a later connection or socket error, and each received
 * line.
 */
package app.bluetooth.listener;

import android.bluetooth.BluetoothDevice;

public interface BluetoothConnectionListener {
    void onConnected(BluetoothDevice device);

    void onConnectFailed(BluetoothDevice device, String message);

    void onConnectionError(BluetoothDevice device, String message);

    void onSocketError(String message);

    void onDataReceived(String line);
}
