package com.ixmevia.hipal.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dates as the server and the screens write them. Server times are "yyyy-MM-dd HH:mm:ss"; the
 * day of a post is "yyyy-MM-dd" and its time of day "HH:mm". Helpers named after a timestamp
 * string take seconds since the epoch as text. A week starts on Monday.
 */
@SuppressLint("SimpleDateFormat")
public class DateTimeUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    /** The day, "yyyy-MM-dd"; used to tell whether two times fall on the same day. */
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat(DAY_PATTERN);
    /** A short date for date ranges, "yyyy.MM.dd". */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
    /** A date for display, "yyyy年MM月dd日". */
    public static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("yyyy年MM月dd日");

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** Seconds since the epoch, as text, to a Date; null when the text is no number. */
    private static Date fromSeconds(String seconds) {
        try {
            return new Date(Long.parseLong(seconds.trim()) * 1000L);
        } catch (Exception e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to a Date; null when the text does not parse. */
    public static Date StrToDate(String str) {
        try {
            return new SimpleDateFormat(DATE_TIME_PATTERN).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds since the epoch; 0 when the text does not parse. */
    public static long convertTampStap(String dateTime) {
        Date date = StrToDate(dateTime);
        return date == null ? 0L : date.getTime();
    }

    /** The same as convertTampStap. */
    public static long getTimeMillis(String dateTime) {
        return convertTampStap(dateTime);
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds since the epoch; 0 when the text does not parse. */
    public static long DataStringconvertTampStap(String dateTime) {
        return convertTampStap(dateTime);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return format(new Date(), DATE_TIME_PATTERN);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentTime2() {
        return format(new Date(), DAY_PATTERN);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return format(new Date(), DAY_PATTERN);
    }

    /** Seconds since the epoch, as text, to the day "yyyy-MM-dd"; "" when no number. */
    public static String covertData(String seconds) {
        Date date = fromSeconds(seconds);
        return date == null ? "" : format(date, DAY_PATTERN);
    }

    /** Seconds since the epoch, as text, to the time of day "HH:mm"; "" when no number. */
    public static String convertTimeStamp(String seconds) {
        Date date = fromSeconds(seconds);
        return date == null ? "" : format(date, "HH:mm");
    }

    /**
     * The day "yyyy-MM-dd" of a time given either as seconds since the epoch in text or as a
     * server date text ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"); "" when it is neither.
     */
    public static String formatDate(String time) {
        if (time == null) {
            return "";
        }
        if (time.trim().matches("\\d+")) {
            return covertData(time);
        }
        Date date = parseDate(time.trim());
        return date == null ? "" : format(date, DAY_PATTERN);
    }

    /** Seconds since the epoch, as text, to the time of day "HH:mm"; "" when no number. */
    public static String formatTime(String seconds) {
        return convertTimeStamp(seconds);
    }

    /** A Date as "yyyy-MM-dd"; "" for null. */
    public static String formatDate(Date date) {
        return date == null ? "" : format(date, DAY_PATTERN);
    }

    /** Milliseconds since the epoch in the given pattern. */
    public static String formatTime(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /** A Date as "yyyy-MM-dd HH:mm"; "" for null. */
    public static String formatDateTime(Date date) {
        return date == null ? "" : format(date, "yyyy-MM-dd HH:mm");
    }

    /** A Date as "yyyy-MM-dd"; "" for null. */
    public static String DataToYH(Date date) {
        return date == null ? "" : format(date, DAY_PATTERN);
    }

    /** A Date as "yyyy-MM-dd HH:mm"; "" for null. */
    public static String DataToYHM(Date date) {
        return date == null ? "" : format(date, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm"; "" when the text does not parse. */
    public static String MonthDayHourMinutes(String dateTime) {
        Date date = StrToDate(dateTime);
        return date == null ? "" : format(date, "MM-dd HH:mm");
    }

    /** A label for a day on the week chart, "MM/dd". */
    public static String formatDayLabel(Date date) {
        return format(date, "MM/dd");
    }

    /** A duration in seconds as "HH:mm:ss". */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, secs);
    }

    /** "yyyy-MM-dd" to a Date; null when the text does not parse. */
    public static Date parseDate(String str) {
        try {
            return new SimpleDateFormat(DAY_PATTERN).parse(str);
        } catch (Exception e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" to a Date; null when the text does not parse. */
    public static Date parseDateTime(String str) {
        return StrToDate(str);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /**
     * Whole calendar days from the day of start to the day of end; both "yyyy-MM-dd ..." texts.
     * Throws ParseException when either does not start with a date.
     */
    public static int daysBetween(String start, String end) throws ParseException {
        SimpleDateFormat dayFormat = new SimpleDateFormat(DAY_PATTERN);
        Calendar startDay = Calendar.getInstance();
        startDay.setTime(dayFormat.parse(start));
        Calendar endDay = Calendar.getInstance();
        endDay.setTime(dayFormat.parse(end));
        // Noon keeps a daylight-saving hour from tipping the division.
        startDay.set(Calendar.HOUR_OF_DAY, 12);
        endDay.set(Calendar.HOUR_OF_DAY, 12);
        return (int) ((endDay.getTimeInMillis() - startDay.getTimeInMillis()) / (24L * 3600 * 1000));
    }

    /** 00:00 of this week's Monday. */
    public static Date getFirstDayOfWeek() {
        return mondayOf(new Date());
    }

    /** The seven days, Monday to Sunday at 00:00, of the week holding date. */
    public static List<Date> getWeekDates(Date date) {
        List<Date> days = new ArrayList<Date>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mondayOf(date));
        for (int i = 0; i < 7; i++) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }

    private static Date mondayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1; a Sunday belongs to the week that began six days earlier.
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        calendar.add(Calendar.DATE, offset);
        return calendar.getTime();
    }
}
