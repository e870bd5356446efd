/*
 * Posted by ReadThread when reading the socket throws; reports the device and message through
 * onConnectionError, the same callback write uses for its own I/O failures, by which time reading
 * has already stopped.
 */
package app.bluetooth;

import app.bluetooth.listener.BluetoothConnectionListener;

import java.io.IOException;

public final class ReadErrorNotifier implements Runnable {
    public final IOException exception;
    public final BluetoothClient.ReadThread thread;

    public ReadErrorNotifier(BluetoothClient.ReadThread readThread, IOException iOException) {
        this.thread = readThread;
        this.exception = iOException;
    }

    @Override
    public final void run() {
        BluetoothClient client = this.thread.client;
        BluetoothConnectionListener connectionListener = client.connectionListener;
        connectionListener.onConnectionError(client.device, this.exception.getMessage());
    }
}
