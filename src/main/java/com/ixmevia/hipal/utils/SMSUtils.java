package com.ixmevia.hipal.utils;

/**
 * Kept by the about screen; it offers no operations yet.
 */
public class SMSUtils {
}
