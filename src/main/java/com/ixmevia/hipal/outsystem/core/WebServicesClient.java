package com.ixmevia.hipal.outsystem.core;

/**
 * Settings of the application hub's web services.
 */
public class WebServicesClient {

    /** The hub's title when no application gives one. */
    public static String defaultTitle = "Hipal";
}
