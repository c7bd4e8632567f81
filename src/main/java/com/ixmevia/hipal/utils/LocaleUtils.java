package com.ixmevia.hipal.utils;

import java.util.Locale;

/**
 * The phone's language, sent to the server with account requests.
 */
public class LocaleUtils {

    /** The language code, such as "zh" or "en". */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The language and country, such as "zh-CN"; the language alone when there is no country. */
    public static String getLanguageAndCountry() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country == null || country.length() == 0 ? locale.getLanguage()
                : locale.getLanguage() + "-" + country;
    }
}
