/*
 * Holds the base URL, read from AppConfig once at class load, for the volley API classes.
 */
package com.ixmevia.hipal.api.volley;

import com.ixmevia.hipal.config.AppConfig;

public class BaseAPI2 {
	final static String BASE_URL = AppConfig.getDefaultBaseUrl();
}
