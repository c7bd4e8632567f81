/*
 * Event holding one int signal level. The four constants, 0 to 3, name the expected values, but
 * neither the constructor nor the setter checks that a value lies in that range.
 */
package com.ixmevia.hipal.entity;

/**
 * @description GPS信号强度改变时通知
 */
public class GpsEvent extends BaseEvent{
    //gps信号无
    public static final int Gps_NONE = 0;
    //gps信号弱
    public static final int Gps_SOSO = 1;
    //gps信号好
    public static final int Gps_GOOD = 2;
    //gps信号极好
    public static final int Gps_EXCELLENT = 3;

    //gps信号强度
    private int gpsState=Gps_NONE;

    public GpsEvent(int gpsState) {
        this.gpsState = gpsState;
    }

    public int getGpsState() {
        return gpsState;
    }

    public void setGpsState(int gpsState) {
        this.gpsState = gpsState;
    }
}
