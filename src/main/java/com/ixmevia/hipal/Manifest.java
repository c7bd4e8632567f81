/*
 * Holds the custom map-receive permission name as a string constant.
 */
package com.ixmevia.hipal;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.ixmevia.hipal.permission.MAPS_RECEIVE";
    }
}
