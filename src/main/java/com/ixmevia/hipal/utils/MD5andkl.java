package com.ixmevia.hipal.utils;

import com.ixmevia.hipal.helpers.FormatHelper;

/**
 * MD5 of a text, as lower-case hex.
 */
public class MD5andkl {

    public static String MD5(String text) {
        return FormatHelper.md5(text);
    }
}
