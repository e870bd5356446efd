/*
 * Drives classic Bluetooth from an Android Context: initAdapter fetches the adapter and watches
 * its on/off state, startDiscovery scans for devices, ConnectThread opens an RFCOMM socket and
 * ReadThread reads it line by line. Three broadcast receivers turn system intents into calls on
 * the optional state and device listeners. Connection results from the worker threads are posted
 * to the main looper through the notifier runnables, which read connectionListener from this
 * object. socket, device, reader and outputStream are filled by ConnectThread, so write works only
 * after a connection succeeded, and initAdapter must run before discovery or connecting.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.bluetooth.listener.BluetoothConnectionListener;
import app.bluetooth.listener.BluetoothDeviceListener;
import app.bluetooth.listener.BluetoothStateListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothClient {
    /**
     * Null until initAdapter runs, and stays null when the system has no Bluetooth service;
     * startDiscovery then shows a toast instead of scanning.
     */
    public BluetoothAdapter adapter;
    public BluetoothManager manager;
    public BluetoothSocket socket;
    public BluetoothDevice device;
    /**
     * Device reported to the device listener by bondReceiver; the device carried in the bond
     * intent itself is not read.
     */
    public BluetoothDevice bondDevice;
    /**
     * Set by ConnectThread once the socket connects, and read only by ReadThread.
     */
    public BufferedReader reader;
    /**
     * Set by ConnectThread after a successful connect; write relies on it being non-null.
     */
    public OutputStream outputStream;
    public final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(intent.getAction())) {
                // A missing extra reads as Integer.MIN_VALUE, which matches no bond state, so such
                // intents change nothing.
                int bondState = intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", Integer.MIN_VALUE);
                int previousBondState = intent.getIntExtra("android.bluetooth.device.extra.PREVIOUS_BOND_STATE",
                        Integer.MIN_VALUE);
                // Only the bonding-to-bonded step counts as paired and bonded-to-none as unpaired;
                // either one unregisters the receiver, so each registration reports one change.
                if (bondState == BluetoothDevice.BOND_BONDED && previousBondState == BluetoothDevice.BOND_BONDING) {
                    context.unregisterReceiver(BluetoothClient.this.bondReceiver);
                    BluetoothDeviceListener deviceListener = BluetoothClient.this.deviceListener;
                    if (deviceListener != null) {
                        deviceListener.onDevicePaired(BluetoothClient.this.bondDevice);
                    }
                } else if (bondState == BluetoothDevice.BOND_NONE && previousBondState == BluetoothDevice.BOND_BONDED) {
                    context.unregisterReceiver(BluetoothClient.this.bondReceiver);
                    BluetoothDeviceListener deviceListener = BluetoothClient.this.deviceListener;
                    if (deviceListener != null) {
                        deviceListener.onDeviceUnpaired(BluetoothClient.this.bondDevice);
                    }
                }
            }
        }
    };
    public BluetoothConnectionListener connectionListener;
    public BluetoothDeviceListener deviceListener;
    /**
     * Registered by each startDiscovery call and unregistered when discovery finishes, so a new
     * scan registers it again.
     */
    public BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "android.bluetooth.adapter.action.DISCOVERY_FINISHED":
                        {
                            context.unregisterReceiver(BluetoothClient.this.discoveryReceiver);
                            BluetoothDeviceListener deviceListener = BluetoothClient.this.deviceListener;
                            if (deviceListener != null) {
                                deviceListener.onDiscoveryFinished();
                            }
                            break;
                        }
                    case "android.bluetooth.adapter.action.STATE_CHANGED":
                        // An adapter turned off during a scan is reported as a device-listener
                        // error; other adapter states are ignored here.
                        if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == BluetoothAdapter.STATE_OFF) {
                            BluetoothDeviceListener deviceListener = BluetoothClient.this.deviceListener;
                            if (deviceListener != null) {
                                deviceListener.onError("Bluetooth turned off");
                            }
                        }
                        break;
                    case "android.bluetooth.adapter.action.DISCOVERY_STARTED":
                        {
                            BluetoothDeviceListener deviceListener = BluetoothClient.this.deviceListener;
                            if (deviceListener != null) {
                                deviceListener.onDiscoveryStarted();
                            }
                            break;
                        }
                    case "android.bluetooth.device.action.FOUND":
                        {
                            // The found device comes from the intent extra and is passed on
                            // unchanged, null included.
                            BluetoothDevice foundDevice = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            BluetoothDeviceListener deviceListener = BluetoothClient.this.deviceListener;
                            if (deviceListener != null) {
                                deviceListener.onDeviceFound(foundDevice);
                            }
                            break;
                        }
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Registered once by initAdapter; maps the four adapter states to the matching
     * BluetoothStateListener call and does nothing when no state listener is set.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE);
                BluetoothStateListener stateListener = BluetoothClient.this.stateListener;
                if (stateListener != null) {
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            stateListener.onTurnedOff();
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            stateListener.onTurningOn();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            stateListener.onTurnedOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            stateListener.onTurningOff();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };
    public Context context;
    public UUID serviceUuid;
    public BluetoothStateListener stateListener;

    public void initAdapter() {
        // getSystemService can return null, in which case manager and adapter stay null but the
        // state receiver is still registered.
        BluetoothManager bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.manager = bluetoothManager;
        if (bluetoothManager != null) {
            this.adapter = bluetoothManager.getAdapter();
        }
        this.context.registerReceiver(this.stateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
    }

    public void startDiscovery() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_STARTED");
        // The receiver is registered before the scan starts so the DISCOVERY_STARTED broadcast is
        // not missed; it is registered even when there is no adapter.
        this.context.registerReceiver(this.discoveryReceiver, intentFilter);
        BluetoothAdapter bluetoothAdapter = this.adapter;
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startDiscovery();
        } else {
            Toast.makeText(this.context, "Not support", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes on the caller's thread; an IOException is reported straight to onConnectionError on
     * that thread, not posted to the main looper, and is dropped when no connection listener is
     * set.
     */
    public void write(byte[] data) {
        try {
            this.outputStream.write(data);
        } catch (IOException e) {
            BluetoothConnectionListener listener = this.connectionListener;
            if (listener != null) {
                listener.onConnectionError(this.device, e.getMessage());
            }
        }
    }

    public class ConnectThread extends Thread {
        // Outer client, read by the notifier runnables.
        public final BluetoothClient client = BluetoothClient.this;

        /**
         * Runs on the creating thread: records the device and creates an RFCOMM socket for
         * serviceUuid, unauthenticated when insecure is true, with the early return skipping the
         * secure call. If creation fails the message goes to onSocketError and socket keeps its
         * earlier value.
         */
        public ConnectThread(BluetoothDevice bluetoothDevice, boolean insecure) {
            BluetoothClient.this.device = bluetoothDevice;
            try {
                if (insecure) {
                    BluetoothClient.this.socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(BluetoothClient.this.serviceUuid);
                    return;
                }
                BluetoothClient.this.socket = bluetoothDevice.createRfcommSocketToServiceRecord(BluetoothClient.this.serviceUuid);
            } catch (IOException e) {
                BluetoothConnectionListener connectionListener = BluetoothClient.this.connectionListener;
                if (connectionListener != null) {
                    connectionListener.onSocketError(e.getMessage());
                }
            }
        }

        @Override
        public void run() {
            // No socket could be created; onSocketError has already reported it.
            if (BluetoothClient.this.socket == null) {
                return;
            }
            // Discovery is cancelled first because an ongoing scan slows down connecting.
            BluetoothClient.this.adapter.cancelDiscovery();
            try {
                // connect blocks until the link is up or fails; the streams are stored before
                // ReadThread starts, since it reads reader straight away.
                BluetoothClient.this.socket.connect();
                BluetoothClient.this.outputStream = BluetoothClient.this.socket.getOutputStream();
                BluetoothClient.this.reader = new BufferedReader(new InputStreamReader(BluetoothClient.this.socket.getInputStream()));
                new ReadThread().start();
                // Listeners are called on the main thread via Handler posts; the null check here
                // only decides whether to post, and the notifier reads connectionListener again
                // when it runs.
                if (BluetoothClient.this.connectionListener != null) {
                    new Handler(Looper.getMainLooper()).post(new ConnectedNotifier(this));
                }
            } catch (IOException e) {
                if (BluetoothClient.this.connectionListener != null) {
                    new Handler(Looper.getMainLooper()).post(new ConnectFailedNotifier(this, e));
                }
                // After a failed connect the socket is closed; an error while closing is reported
                // as a socket error, not as a connect failure.
                try {
                    BluetoothClient.this.socket.close();
                } catch (IOException closeException) {
                    if (BluetoothClient.this.connectionListener != null) {
                        new Handler(Looper.getMainLooper()).post(new CloseErrorNotifier(this, closeException));
                    }
                }
            }
        }
    }

    /**
     * Reads newline-terminated text until the stream ends or fails, posting each line to the main
     * thread as its own ReadLineNotifier in read order. End of stream ends the thread with no
     * callback; an IOException ends it after posting a ReadErrorNotifier.
     */
    public class ReadThread extends Thread implements Runnable {
        // Outer client, read by the notifier runnables.
        public final BluetoothClient client = BluetoothClient.this;

        public ReadThread() {
        }

        @Override
        public void run() {
            while (true) {
                try {
                    String readLine = BluetoothClient.this.reader.readLine();
                    if (readLine == null) {
                        return;
                    }
                    if (BluetoothClient.this.connectionListener != null) {
                        new Handler(Looper.getMainLooper()).post(new ReadLineNotifier(this, readLine));
                    }
                } catch (IOException e) {
                    if (BluetoothClient.this.connectionListener != null) {
                        new Handler(Looper.getMainLooper()).post(new ReadErrorNotifier(this, e));
                        return;
                    }
                    return;
                }
            }
        }
    }

    /**
     * All three listeners start null; callers assign the public fields, and the code in this class
     * checks for null before calling or posting.
     */
    public BluetoothClient(Context context) {
        this.context = context;
        // Serial Port Profile UUID
        this.serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
        this.connectionListener = null;
        this.deviceListener = null;
        this.stateListener = null;
    }
}
