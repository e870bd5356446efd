/*
 * Posted to the main looper after a successful connect; calls onConnected with the client's
 * device, read when the runnable runs.
 */
package app.bluetooth;

import app.bluetooth.listener.BluetoothConnectionListener;

public final class ConnectedNotifier implements Runnable {
    public final BluetoothClient.ConnectThread thread;

    public ConnectedNotifier(BluetoothClient.ConnectThread connectThread) {
        this.thread = connectThread;
    }

    @Override
    public final void run() {
        BluetoothClient client = this.thread.client;
        BluetoothConnectionListener connectionListener = client.connectionListener;
        connectionListener.onConnected(client.device);
    }
}
