/*
 * Turns a timestamp into a short Chinese relative label. Today gives minutes or hours; one or two
 * days back gives 昨天 or 前天; three to ten days gives N天前; anything older gives the yyyy-MM-dd date.
 */
package com.torleto.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Friendly {
    private Friendly() {
    }

    /**
     * ThreadLocal gives each thread its own SimpleDateFormat, because one instance must not be
     * shared across threads.
     */
    private final static ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static String toTime(long ldate) {
        return toTime(new Date(ldate));
    }

    public static String toTime(Date time) {

        if (time == null)
            return "";

        String str = "";
        Calendar cal = Calendar.getInstance();

        String curDate = dateFormater2.get().format(cal.getTime());
        String paramDate = dateFormater2.get().format(time);
        // On the same calendar date, under one minute gives 刚刚. Otherwise 45 minutes earlier gives
        // 45分钟前, and 125 minutes earlier gives hour 2, which becomes 2小时前.
        if (curDate.equals(paramDate)) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                str = (cal.getTimeInMillis() - time.getTime()) / 60000 < 1 ? "刚刚" : Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            else
                str = hour + "小时前";
            return str;
        }

        // Whole days since the epoch in local time, e.g. a local 172,800,000 ms is day 2; local dates
        // that differ give different day numbers here.
        long lt = (time.getTime() + cal.getTimeZone().getOffset(time.getTime())) / 86400000;
        long ct = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / 86400000;
        int days = (int) (ct - lt);

        // A time on a later day gives negative days and matches no branch, so the empty string is
        // returned.
        if (days == 0) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / 3600000);
            if (hour == 0)
                str = (cal.getTimeInMillis() - time.getTime()) / 60000 < 1 ? "刚刚" : Math.max(
                        (cal.getTimeInMillis() - time.getTime()) / 60000, 1)
                        + "分钟前";
            else
                str = hour + "小时前";
        } else if (days == 1) {
            str = "昨天";
        } else if (days == 2) {
            str = "前天";
        } else if ((days > 2) && (days <= 10)) {
            str = days + "天前";
        } else if (days > 10) {
            str = dateFormater2.get().format(time);
        }
        return str;
    }
}
