/*
 * Callbacks for the adapter's four on and off transitions.
 */
package app.bluetooth.listener;

public interface BluetoothStateListener {
    void onTurnedOff();

    void onTurningOn();

    void onTurnedOn();

    void onTurningOff();
}
