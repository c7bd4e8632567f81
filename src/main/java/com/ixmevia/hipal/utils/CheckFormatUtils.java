package com.ixmevia.hipal.utils;

import java.util.regex.Pattern;

/**
 * Checks of what a user typed.
 */
public class CheckFormatUtils {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** A Chinese mobile number: 11 digits starting with 1 and 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUM = Pattern.compile("^\\d+$");
    private static final Pattern DECIMAL = Pattern.compile("^\\d+\\.\\d+$");

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isMobileNO(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /** Digits only. */
    public static boolean isNum(String str) {
        return str != null && NUM.matcher(str).matches();
    }

    /** Digits, a point and digits, such as "10.5". */
    public static boolean isDecimal(String str) {
        return str != null && DECIMAL.matcher(str).matches();
    }
}
