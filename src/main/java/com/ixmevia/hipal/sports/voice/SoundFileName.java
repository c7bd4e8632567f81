/*
 * Names of the voice clips. SoundPlayUitls.playSequence puts a voice folder before each name and
 * adds ".mp3" to open the asset, so every value must match an asset base name exactly, case
 * included. The fields are public, static and not final, so any code can reassign them.
 */
package com.ixmevia.hipal.sports.voice;

public class SoundFileName {

    /**
     * Also played in place of the new-day and busy-day start clips for every voice folder except
     * Child_katie.
     */
    public static String activityStarted = "activity_started";
    /**
     * Each number from 0 through 20 has its own clip; larger numbers have only the round tens and
     * hundreds below.
     */
    public static String number0 = "0";
    public static String number1 = "1";
    public static String number2 = "2";
    public static String number3 = "3";
    public static String number4 = "4";
    public static String number5 = "5";
    public static String number6 = "6";
    public static String number7 = "7";
    public static String number8 = "8";
    public static String number9 = "9";
    public static String number10 = "10";
    public static String number11 = "11";
    public static String number12 = "12";
    public static String number13 = "13";
    public static String number14 = "14";
    public static String number15 = "15";
    public static String number16 = "16";
    public static String number17 = "17";
    public static String number18 = "18";
    public static String number19 = "19";
    public static String number20 = "20";
    /**
     * Round tens from 30 to 90 only, so a value such as 34 has no single clip here.
     */
    public static String number30 = "30";
    public static String number40 = "40";
    public static String number50 = "50";
    public static String number60 = "60";
    public static String number70 = "70";
    public static String number80 = "80";
    public static String number90 = "90";
    /**
     * Round hundreds from 100 to 900, next to the separate hundred, thousand and ten_thousands
     * word clips.
     */
    public static String number100 = "100";
    public static String number200 = "200";
    public static String number300 = "300";
    public static String number400 = "400";
    public static String number500 = "500";
    public static String number600 = "600";
    public static String number700 = "700";
    public static String number800 = "800";
    public static String number900 = "900";
    public static String hundred = "hundred";
    public static String thousand = "thousand";
    public static String tenThousands = "ten_thousands";
    public static String kcal = "kcal";
    public static String kilometer = "kilometer";
    public static String activityResumed = "activity_resumed";
    public static String activityPaused = "activity_paused";
    public static String distance = "distance";
    public static String time = "time";
    public static String caloriesBurned = "calories_burned";
    public static String currentPace = "current_pace";
    public static String point = "point";
    public static String second = "second";
    public static String seconds = "seconds";
    public static String minute = "minute";
    public static String minutes = "minutes";
    public static String hour = "hour";
    public static String hours = "hours";
    public static String youHaveCompleted = "you_have_completed";
    public static String averagePace = "average_pace";
    public static String perKilometer = "per_kilometer";
    public static String workoutSummary = "workout_summary";
    public static String totalDistance = "total_distance";
    public static String totalTime = "total_time";
    /**
     * For the Female_Lily folder, playSequence swaps this clip for nullSound200.
     */
    public static String screenOffReminder = "screen_off_reminder";
    public static String activityStepFrequency = "activity_step_frequency";
    public static String activityStartedNewDay = "activity_started_new_day";
    public static String activityStartedBusyDay = "activity_started_busy_day";
    /**
     * Each encouragement clip has a second variant whose name ends in 2.
     */
    public static String activityEncourage5KmBelow = "activity_encourage_5_km_below";
    public static String activityEncourage5KmBelow2 = "activity_encourage_5_km_below2";
    public static String activityEncourage10KmBelow = "activity_encourage_10_km_below";
    public static String activityEncourage10KmBelow2 = "activity_encourage_10_km_below2";
    public static String activityEncourage10KmAbove = "activity_encourage_10_km_above";
    public static String activityEncourage10KmAbove2 = "activity_encourage_10_km_above2";
    public static String activityGpsSignalMiss = "activity_gps_signal_miss";
    public static String activityGpsSignalResume = "activity_gps_signal_resume";
    /**
     * For any voice folder except Child_katie, playSequence replaces this clip with nullSound200.
     */
    public static String activityFinishTooGreat = "activity_finish_too_great";
    /**
     * nullSound200 is the clip playSequence puts in place of the finish and screen-off clips in
     * some voice folders.
     */
    public static String nullSound500 = "null_500";
    public static String nullSound300 = "null_300";
    public static String nullSound200 = "null_200";
    /**
     * Upper-case value, unlike most names here; it goes into the asset path as written, so the
     * file name must match its case.
     */
    public static String bpm = "BPM";
    public static String currentHeartRate = "current_heart_rate";
    public static String alarmSound = "AlarmSound";
    public static String perMin = "per_min";
}
