/*
 * Names of the voice clips the device plays, held as public static strings: numbers, units,
 * prompts, start and encouragement lines, GPS notices and short silences. The fields are not
 * final, so an assignment anywhere changes the name that every later reader sees. The value, not
 * the field name, is the file name, and some differ: for example, voice_number_1000 holds
 * "thousand" and voice_duration holds "time".
 */
package com.ixmevia.hipal.common;

/**
 * 说明：
 * 1.设备发出声音所用语音文件名
 */
public class SoundFileName {

    //数字
    public static String voice_number_0 = "0";
    /**
     * Each digit from 0 to 9 has its own clip, named by the digit itself.
     */
    public static String voice_number_1 = "1";
    public static String voice_number_2 = "2";
    public static String voice_number_3 = "3";
    public static String voice_number_4 = "4";
    public static String voice_number_5 = "5";
    public static String voice_number_6 = "6";
    public static String voice_number_7 = "7";
    public static String voice_number_8 = "8";
    public static String voice_number_9 = "9";

    /**
     * The numbers 10 through 19 each have their own clip, so a value below 20 never needs two
     * number clips.
     */
    public static String voice_number_10 = "10";
    public static String voice_number_11 = "11";
    public static String voice_number_12 = "12";
    public static String voice_number_13 = "13";
    public static String voice_number_14 = "14";
    public static String voice_number_15 = "15";
    public static String voice_number_16 = "16";
    public static String voice_number_17 = "17";
    public static String voice_number_18 = "18";
    public static String voice_number_19 = "19";

    /**
     * Above 19 only round tens exist, so 47, for example, splits into the clips "40" and "7".
     */
    public static String voice_number_20 = "20";
    public static String voice_number_30 = "30";
    public static String voice_number_40 = "40";
    public static String voice_number_50 = "50";
    public static String voice_number_60 = "60";
    public static String voice_number_70 = "70";
    public static String voice_number_80 = "80";
    public static String voice_number_90 = "90";

    /**
     * Round hundreds from 100 to 900 exist as whole clips, so 345 splits into "300", "40" and "5",
     * and 317 splits into "300" and "17".
     */
    public static String voice_number_100 = "100";
    public static String voice_number_200 = "200";
    public static String voice_number_300 = "300";
    public static String voice_number_400 = "400";
    public static String voice_number_500 = "500";
    public static String voice_number_600 = "600";
    public static String voice_number_700 = "700";
    public static String voice_number_800 = "800";
    public static String voice_number_900 = "900";

    /**
     * Word clips for larger magnitudes; note that voice_number_1000 and voice_number_10000 hold
     * words, not digits.
     */
    public static String voice_number_hundred = "hundred";
    public static String voice_number_1000 = "thousand";
    public static String voice_number_10000 = "ten_thousands";

    //单位及提示语
    public static String voice_unit_kcal = "kcal";
    public static String voice_unit_km = "kilometer";
    public static String voice_continue = "activity_resumed";
    public static String voice_pause = "activity_paused";

    public static String voice_distance = "distance";
    public static String voice_duration = "time";
    public static String voice_burned = "calories_burned";
    /**
     * The clip name "current_pace" does not mention the last kilometre that the field name refers
     * to.
     */
    public static String voice_pace_in_last_km = "current_pace";
    public static String voice_point = "point";
    public static String voice_second = "second";
    /**
     * Singular and plural forms are separate clips for second, minute and hour.
     */
    public static String voice_seconds = "seconds";
    public static String voice_minute = "minute";
    public static String voice_minutes = "minutes";
    public static String voice_hour = "hour";
    public static String voice_hours = "hours";
    public static String voice_you_have_completed = "you_have_completed";
    public static String voice_average_pace = "average_pace";
    public static String voice_per_kilometer = "per_kilometer";
    public static String voice_workout_summary = "workout_summary";
    public static String voice_total_distance = "total_distance";
    public static String voice_total_duration = "total_time";
    public static String voice_screen_off_reminder = "screen_off_reminder";
    public static String voice_activity_step_frequency = "activity_step_frequency";

    //点击开始时的三种播音
    public static String voice_begin_sport = "activity_started";
    /**
     * The three start lines share the activity_started prefix. The field suffixes 2 and 3 do not
     * appear in the values, which end in new_day and busy_day instead.
     */
    public static String voice_begin_sport2 = "activity_started_new_day";
    public static String voice_begin_sport3 = "activity_started_busy_day";

    /**
     * Encouragement lines come in two variants for each of three distance bands: below 5 km, below
     * 10 km and above 10 km.
     */
    public static String voice_activity_encourage_5_km_below = "activity_encourage_5_km_below";
    public static String voice_activity_encourage_5_km_below2 = "activity_encourage_5_km_below2";
    public static String voice_activity_encourage_10_km_below = "activity_encourage_10_km_below";
    public static String voice_activity_encourage_10_km_below2 = "activity_encourage_10_km_below2";
    public static String voice_activity_encourage_10_km_above = "activity_encourage_10_km_above";
    public static String voice_activity_encourage_10_km_above2 = "activity_encourage_10_km_above2";

    public static String voice_activity_gps_signal_miss = "activity_gps_signal_miss"; //丢失gps信号
    public static String voice_activity_gps_signal_resume = "activity_gps_signal_resume"; //恢复gps信号

    public static String voice_activity_finish_too_great = "activity_finish_too_great";   //当成绩过大时提示过大不可信


    public static String voice_null_500_Millisecond = "null_500";//空      500毫秒
    public static String voice_null_300_Millisecond = "null_300";//空      300毫秒
    public static String voice_null_200_Millisecond = "null_200";//空      200毫秒
}
