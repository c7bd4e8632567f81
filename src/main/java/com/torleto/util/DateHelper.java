/*
 * Static helpers that format and parse dates with SimpleDateFormat patterns. toString and toDate
 * swallow exceptions and return null, and format returns an empty string when the input does not
 * parse.
 */
package com.torleto.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {

    private DateHelper() { }

    /**
     * 
     * @param pattern
     *            format pattern
     * @return string
     */
    public static String getDatetime(String pattern) {
        return toString(new Date(), pattern);
    }

    /**
     * time is in milliseconds since the epoch; toDate(long) always returns a Date here, so the
     * call passes straight on to toString(Date, pattern).
     */
    @SuppressWarnings({ "unused" })
	public static String toString(long time, String pattern) {
        String s = null;
        Date date = toDate(time);
        return date == null ? s : toString(date, pattern);
    }

    /**
     * Reparses a string from one layout into another; for example, text written as yyyy-MM-dd
     * comes back in the dd/MM/yyyy layout when those are passed as format and pattern.
     */
    public static String format(String date, String format, String pattern) {
        String s = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Date dt = sdf.parse(String.valueOf(date));
            s = new SimpleDateFormat(pattern).format(dt);
        } catch (ParseException e) {
           
        }
        return s;
    }

    /**
     * date format
     * 
     * @param date
     * @param pattern
     * @return
     */
    public static String toString(Date date, String pattern) {
        String s = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            s = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * A parse failure and an invalid pattern are both swallowed, and either one gives null.
     */
    public static Date toDate(String time, String pattern) {
        Date d = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            d = df.parse(time);
        } catch (Exception me) {
        }

        return d;
    }

    public static Date toDate(long time) {
        Date d = null;
        try {
            d = new Date(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }
}
