/*
 * Callback that hands over a machineID and its record as two strings.
 */
package com.ixmevia.hipal.common;

public interface UpLoadCallBack {

    void getUpLoadData(String machineID, String record);
}
