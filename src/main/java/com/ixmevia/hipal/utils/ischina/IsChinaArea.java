package com.ixmevia.hipal.utils.ischina;

/**
 * Whether a point lies in mainland China's box (latitude 0.8293 to 55.8271, longitude 72.004 to
 * 137.8347), where maps use the shifted GCJ-02 coordinates.
 */
public class IsChinaArea {

    public static boolean isInChinaArea(float lat, float lng) {
        return isInChina(lat, lng);
    }

    public static boolean isInChina(double lat, double lng) {
        return lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271;
    }
}
