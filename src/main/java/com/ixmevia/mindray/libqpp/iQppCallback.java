/*
 * Callback that hands over raw bytes received on a BluetoothGatt connection, along with a uuid
 * string.
 */
package com.ixmevia.mindray.libqpp;

import android.bluetooth.BluetoothGatt;

public interface iQppCallback {
    void onDataReceived(BluetoothGatt gatt, String uuid, byte[] data);
}
