/*
 * Keeps one application-wide Bluetooth LE connection and reports its outcome to the handler from
 * the latest connect call, as a message whose obj is 200 or 201. connect checks the adapter and
 * address, closes any previous GATT client and opens a new one with the shared callback. The
 * callback starts service discovery on a successful connection and sends 200 only after discovery
 * succeeds, otherwise 201. The connection sits in the static gatt field, so disconnect and
 * closeGatt act on whatever connection is open.
 */
package com.ixmevia.mindray.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The Bluetooth LE link to the ECG patch. connect reports to the caller's handler with a message
 * whose obj is 200 once the patch is connected and its services are known, or 201 when the
 * connection fails or drops.
 */
public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";

    private static final int CONNECTED = 200;
    private static final int DISCONNECTED = 201;

    private static BluetoothUtil instance;

    /** The open connection to the patch, or null. */
    public static BluetoothGatt gatt;

    /** The phone's Bluetooth adapter, or null when it has none. */
    public BluetoothAdapter adapter;

    private Handler handler;

    /**
     * The singleton is built from the application context, so it does not keep the first caller's
     * activity.
     */
    public static synchronized BluetoothUtil getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothUtil(context.getApplicationContext());
        }
        return instance;
    }

    private BluetoothUtil(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void connect(Context context, String address, Handler handler) {
        // The handler is stored before the checks so even an early failure reaches this caller;
        // the next connect replaces it for all later callback reports.
        this.handler = handler;
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            report(DISCONNECTED);
            return;
        }
        // Closing first releases the previous client before the static field is overwritten.
        closeGatt();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // With autoConnect false this is a direct, one-time connection attempt.
        gatt = device.connectGatt(context, false, callback);
        if (gatt == null) {
            report(DISCONNECTED);
        }
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    public void closeGatt() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    private void report(int status) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            // The status is boxed as an Integer, so receivers compare obj with 200 or 201.
            message.obj = status;
            handler.sendMessage(message);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Log.d(TAG, "connection state " + newState + ", status " + status);
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                report(DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A failed discovery counts as a failed connection.
            report(status == BluetoothGatt.GATT_SUCCESS ? CONNECTED : DISCONNECTED);
        }
    };
}
