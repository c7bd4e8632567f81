package com.ixmevia.hipal.service;

import java.util.HashMap;

/**
 * Names of the standard Bluetooth GATT services and characteristics the app looks for.
 */
public class SampleGattAttributes {

    private static final HashMap<String, String> attributes = new HashMap<String, String>();

    static {
        // Services.
        attributes.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        attributes.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        // Characteristics.
        attributes.put("00002a37-0000-1000-8000-00805f9b34fb", "Heart Rate Measurement");
        attributes.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
    }

    /** The name of a service or characteristic uuid, or defaultName when it is not known. */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
