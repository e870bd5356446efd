/*
 * Carries one line read by ReadThread to the main thread and passes it to onDataReceived; the line
 * has no terminator, since BufferedReader.readLine strips it.
 */
package app.bluetooth;

import app.bluetooth.listener.BluetoothConnectionListener;

public final class ReadLineNotifier implements Runnable {
    public final String line;
    public final BluetoothClient.ReadThread thread;

    public ReadLineNotifier(BluetoothClient.ReadThread readThread, String str) {
        this.thread = readThread;
        this.line = str;
    }

    @Override
    public final void run() {
        BluetoothClient client = this.thread.client;
        BluetoothConnectionListener connectionListener = client.connectionListener;
        connectionListener.onDataReceived(this.line);
    }
}
