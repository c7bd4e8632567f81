/*
 * Saves and loads a Bluetooth address under a fixed key in the "electrcardiogram" preferences.
 * Both calls go through NYSharedPreferencesUtil.
 */
package com.ixmevia.mindray.sharedPreferences;

import android.content.Context;

public class SPUtil {
    NYSharedPreferencesUtil prefUtil;
    final String prefName = "electrcardiogram";
    final String typeKey = "sp_type";
    final String bluetoothAddrKey = "sp_bluetoothAddr";

    public SPUtil(Context mContext) {
        this.prefUtil = new NYSharedPreferencesUtil(mContext, prefName);
    }

    /**
     * Returns an empty string when no address has been saved.
     */
    public String getBluetoothAddr() {
        return (String) prefUtil.getValue(bluetoothAddrKey, String.class);
    }

    /**
     * Returns false if the commit fails or the address is null.
     */
    public boolean setBluetoothAddr(String bluetoothAddr) {
        return prefUtil.putValue(bluetoothAddrKey, bluetoothAddr);
    }
}
