/*
 * Runs on the main thread after ConnectThread failed to close a socket that could not connect,
 * passing the close exception's message to onSocketError; connectionListener is read when it runs,
 * not when it was posted.
 */
package app.bluetooth;

import app.bluetooth.listener.BluetoothConnectionListener;

import java.io.IOException;

public final class CloseErrorNotifier implements Runnable {
    public final IOException exception;
    public final BluetoothClient.ConnectThread thread;

    public CloseErrorNotifier(BluetoothClient.ConnectThread connectThread, IOException iOException) {
        this.thread = connectThread;
        this.exception = iOException;
    }

    @Override
    public final void run() {
        BluetoothClient client = this.thread.client;
        BluetoothConnectionListener connectionListener = client.connectionListener;
        connectionListener.onSocketError(this.exception.getMessage());
    }
}
