/*
 * Main-thread callback posted when the socket connect fails: reports the client's device and the
 * exception message to onConnectFailed, reading both connectionListener and device at run time
 * rather than at post time.
 */
package app.bluetooth;

import app.bluetooth.listener.BluetoothConnectionListener;

import java.io.IOException;

public final class ConnectFailedNotifier implements Runnable {
    public final IOException connectException;
    public final BluetoothClient.ConnectThread thread;

    public ConnectFailedNotifier(BluetoothClient.ConnectThread connectThread, IOException iOException) {
        this.thread = connectThread;
        this.connectException = iOException;
    }

    @Override
    public final void run() {
        BluetoothClient client = this.thread.client;
        BluetoothConnectionListener connectionListener = client.connectionListener;
        connectionListener.onConnectFailed(client.device, this.connectException.getMessage());
    }
}
