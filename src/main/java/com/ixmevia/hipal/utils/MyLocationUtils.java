/*
 * Reports whether the GPS provider is on, and converts a fix into a LocationEntity whose point is
 * shifted by wgs84ToChian. Altitude, time and speed pass through unchanged. The shift tests the
 * point with IsChinaArea first and, inside, adds latitude and longitude offsets from two
 * polynomial-and-sine series taken around longitude 105 and latitude 35.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.utils.ischina.IsChinaArea;

/**
 * GPS state and the shift of GPS (WGS-84) coordinates to the GCJ-02 coordinates that maps of
 * China use; points outside China are left as they are.
 */
public class MyLocationUtils {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * False when there is no location service as well as when GPS is switched off; other
     * providers, such as network, are not counted.
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** The fix as a LocationEntity on the map's coordinates, with its altitude, time and speed. */
    public static LocationEntity getChinaLocation(Location location) {
        LatLng latLng = wgs84ToChian(location.getLatitude(), location.getLongitude());
        return new LocationEntity(latLng, location.getAltitude(), location.getTime(), location.getSpeed());
    }

    /** A GPS point shifted to GCJ-02. */
    public static LatLng wgs84ToChian(double lat, double lng) {
        if (!IsChinaArea.isInChina(lat, lng)) {
            return new LatLng(lat, lng);
        }
        // Both series take the distance from longitude 105 and latitude 35. At exactly that point
        // x and y are 0 and every sine is 0, so transformLat gives -100 and transformLng gives
        // 300.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The offsets become degrees by dividing by the meridian radius of curvature for latitude
        // and by the parallel's radius at this latitude for longitude, both built from A and EE.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
