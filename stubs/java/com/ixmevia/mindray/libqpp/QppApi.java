// Stand-in for the QPP (Quintic private profile) BLE link library used by the ECG patch: writes
// data to the patch's writable characteristic and hands notified data to the app's iQppCallback.
package com.ixmevia.mindray.libqpp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

public class QppApi {

    private static iQppCallback callback;

    public static void setCallback(iQppCallback qppCallback) {
        callback = qppCallback;
    }

    /** Called by the GATT callback when the patch notifies a characteristic's new value. */
    public static void updateValueForNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (callback != null) {
            callback.onDataReceived(gatt, characteristic.getUuid().toString(), characteristic.getValue());
        }
    }

    public static boolean sendData(BluetoothGatt gatt, byte[] data) {
        if (gatt == null) {
            return false;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                int properties = characteristic.getProperties();
                if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    characteristic.setValue(data);
                    return gatt.writeCharacteristic(characteristic);
                }
            }
        }
        return false;
    }
}
