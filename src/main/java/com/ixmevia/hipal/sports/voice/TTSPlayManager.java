/*
 * Turns workout figures into ordered lists of sound-file names and hands each list to
 * SoundPlayUitls.playSequence. A VoiceEvent arrives through EventBus and its values are copied
 * into fields. playSportDataSound then reads those fields to build the distance, time, pace and
 * heart-rate segments. Every number is spelled out by getSoundFileNameListByLanguage, which uses
 * an English word builder or a Chinese place-value builder depending on the VOICE_TYPE preference.
 * The other public methods queue single cues (start greeting by hour, pause, resume, screen-off
 * reminder, alarm) and switch the player's local mode, which decides whether later data events are
 * spoken. registerEventBus must run before any event is delivered.
 */
package com.ixmevia.hipal.sports.voice;

import android.content.Context;
import android.text.TextUtils;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.entity.VoiceEvent;
import com.ixmevia.hipal.utils.PrefHelper;
import com.orhanobut.logger.Logger;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TTSPlayManager {
    private static final String TAG = TTSPlayManager.class.getSimpleName();

    private SoundPlayUitls soundPlayUitls;

    /**
     * Starts true, so cues played before the first VoiceEvent pass true to playSequence. It also
     * controls whether getSoundFileNameListCN appends spoken decimals: only when this is false,
     * which happens after a finished-workout event.
     */
    private boolean isSporting = true;

    private Context context;

    private double distance;
    private String time;
    private double pace;
    private double burn;
    /**
     * Replaced with a new list by each single-cue method before playing; playSportDataSound builds
     * its own local list instead.
     */
    private List<String> files;
    /**
     * "HH" gives the hour as 00–23, which is parsed to an int to choose the start greeting.
     */
    private SimpleDateFormat hourFormat;

    private static TTSPlayManager instance = null;

    /**
     * Gets the shared SoundPlayUitls here, so every method below plays through the same player and
     * sees the same local-mode flag.
     */
    private TTSPlayManager(Context context) {
        this.context = context;
        soundPlayUitls = SoundPlayUitls.getInstance(context);
        hourFormat = new SimpleDateFormat("HH");
    }

    /**
     * Lazily creates one instance and keeps the application context rather than the caller's, so
     * the instance can outlive the Activity that first asked for it.
     */
    public static TTSPlayManager getInstance(Context context) {
        if (instance == null) {
            instance = new TTSPlayManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Delivered on an EventBus background thread. The event values are stored in fields first
     * because the segment builders read the fields, not the event.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(VoiceEvent event) {

        Logger.d( TAG, "onEventBackgroundThread : " );

        distance = event.getDistance();
        time = event.getTime();
        pace = event.getPace();
        burn = event.getBurn();
        isSporting = event.isSporting();

        if (PrefHelper.getBoolean(context, "VOICE_SETTING", true)) {
            // While a workout runs and the alarm has put the player in local mode, data reports
            // are skipped. A finished workout (isSporting false) always clears local mode and
            // speaks the summary.
            if (!isSporting || !soundPlayUitls.getLocalMode()) {
                soundPlayUitls.setLocalMode(false);
                playSportDataSound();
            }
        }
    }

    public void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Guarded because greenrobot EventBus throws if the same subscriber is registered twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Picks a greeting from the current hour. For example, hours 17–23 and 0 give
     * activityStartedBusyDay, 10–16 give activityStarted, 4–9 give activityStartedNewDay, and 1–3
     * give activityStarted. Playback depends on the VOICE_SETTING preference, which defaults to
     * true.
     */
    public void palySportActivity() {
        if (PrefHelper.getBoolean(context, "VOICE_SETTING", true)) {
            try {
                // java.sql.Date is used here as a plain java.util.Date, and SimpleDateFormat
                // renders it in the device's default time zone.
                int hour = Integer.parseInt(hourFormat.format(new Date(System.currentTimeMillis())));
                files = new ArrayList<>();
                if (hour >= 17 || hour == 0) {
                    files.add(SoundFileName.activityStartedBusyDay);
                } else {
                    if (hour >= 10 && hour < 17) {
                        files.add(SoundFileName.activityStarted);
                    } else if (hour >= 4 && hour < 10) {
                        files.add(SoundFileName.activityStartedNewDay);
                    } else if (hour >= 1) {
                        files.add(SoundFileName.activityStarted);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the hour falls back to the neutral activityStarted
                // cue.
                files.add(SoundFileName.activityStarted);
            }

            soundPlayUitls.playSequence(files, 0, isSporting);
        }
    }

    public void playReminderSound() {
        if (PrefHelper.getBoolean(context, "VOICE_SETTING", true)) {
            files = new ArrayList<>();
            files.add(SoundFileName.screenOffReminder);
            soundPlayUitls.playSequence(files, 0, isSporting);
        }
    }

    /**
     * Clears local mode so that data events received after the pause are spoken again.
     */
    public void playPauseSound() {
        if (PrefHelper.getBoolean(context, "VOICE_SETTING", true)) {
            files = new ArrayList<>();
            files.add(SoundFileName.activityPaused);
            soundPlayUitls.setLocalMode(false);
            soundPlayUitls.playSequence(files, 0, isSporting);
        }
    }

    /**
     * Like the pause cue, this resets local mode so that progress reports resume.
     */
    public void palyContinueSound() {
        if (PrefHelper.getBoolean(context, "VOICE_SETTING", true)) {
            files = new ArrayList<>();
            files.add(SoundFileName.activityResumed);
            soundPlayUitls.setLocalMode(false);
            soundPlayUitls.playSequence(files, 0, isSporting);
        }
    }

    /**
     * Not gated by VOICE_SETTING. Setting local mode to true makes repeated calls no-ops, and it
     * also mutes data events during the workout, until pause, resume or a finished-workout event
     * clears it.
     */
    public void playAlarmSound() {
        boolean isLocalMode = soundPlayUitls.getLocalMode();
        if (!isLocalMode && isSporting) {
            files = new ArrayList<>();
            files.add(SoundFileName.alarmSound);
            soundPlayUitls.setLocalMode(true);
            soundPlayUitls.playSequence(files, 0, isSporting);
        }
    }

    /**
     * Builds a fixed order: distance, time, pace, then heart rate if known. A finished workout
     * ends with activityFinishTooGreat.
     */
    private void playSportDataSound() {
        List<String> files = new ArrayList<>();
        getDistanceVoice(files);
        getTimeVoice(files);
        getPaceVoice(files);
        getHeart( files );
        if (!isSporting) {
            files.add(SoundFileName.activityFinishTooGreat);
        } else {
            getEncourageVocie(distance, files);
        }
        soundPlayUitls.playSequence(files, 0, isSporting);
    }

    private void getHeart(List<String> files) {

        // CommonConstant.heartRate is shared state outside this class. A value of 0 or below
        // leaves out the whole heart-rate segment.
        if( CommonConstant.heartRate > 0 ){
            files.add( SoundFileName.currentHeartRate );
            files.addAll( getSoundFileNameListByLanguage(CommonConstant.heartRate+"") );
            files.add( SoundFileName.bpm );
        }
    }

    /**
     * distance is in metres and is divided by 1000 before formatting. For example, 3250 becomes
     * 3.25 km, which the Chinese path speaks as "3" while sporting and as "3 point 2 5" after
     * finishing.
     */
    private void getDistanceVoice(List<String> files) {
        if (isSporting) {
            files.add(SoundFileName.distance);
        } else {
            files.add(SoundFileName.totalDistance);
        }
        files.addAll(getSoundFileNameListByLanguage(CommonConstant.decimalFormat.format(distance / 1000.0)));
        files.add(SoundFileName.kilometer);
    }

    /**
     * time is the elapsed time in milliseconds as a string; getTimeList converts it.
     */
    private void getTimeVoice(List<String> files) {
        files.add(SoundFileName.time);
        files.addAll(getTimeList(time));
    }

    private void getPaceVoice(List<String> files) {
        // While sporting, the label is current pace; after finishing it is average pace. In both
        // cases the number is followed by perKilometer.
        if (isSporting) {files.add(SoundFileName.currentPace);
        } else {
            files.add(SoundFileName.averagePace);}
        setPace(pace, files);
        files.add(SoundFileName.perKilometer);
    }

    /**
     * The fraction is dropped by the int cast, so 250.9 is spoken as 250. A value of 0 or below is
     * spoken as number0.
     */
    private void getBurnVoice(double Burn, List<String> files) {
        files.add(SoundFileName.caloriesBurned);
        if (Burn > 0) {
            files.addAll(getBrunList((int) Burn + ""));
        } else {
            files.add(SoundFileName.number0);
        }
        files.add(SoundFileName.kcal);
    }

    private void getEncourageVocie(double distance, List<String> files) {
    }

    private void setPace(double pace, List<String> files) {
        // pace is minutes per kilometre. A positive pace goes through getPeiSu and
        // getPaceTimeList; zero or negative is spoken as "0 minute".
        if (pace > 0) {
            files.addAll(getPaceTimeList(getPeiSu(pace)));
        } else {
            files.add(SoundFileName.number0);
            files.add(SoundFileName.minute);
        }
    }

    // Formats a pace given in minutes as "m:ss".
    public static String getPeiSu(double pace) {
        // Truncates to whole seconds. For example, 5.5 gives 330, which becomes "5:30", and 5.1
        // gives 306, which becomes "5:06". Any pace below 1/60 minute gives 0 and so returns
        // "00:00".
        int temp = (int) (pace * 60);
        String peisu = "";
        if (temp == 0) {
            peisu = "00" + ":" + "00";
        } else {
            peisu = (temp / 60) + ":";
            if ((temp % 60) < 10) {
                peisu += ("0" + temp % 60);
            } else {
                peisu += temp % 60 + "";
            }
        }
        return peisu;
    }

    private List<String> getBrunList(String numberStr) {
        List<String> brunList = new ArrayList<>();
        // An empty string gives an empty list instead of reaching the number parsers.
        if (numberStr.length() > 0) {
            brunList.addAll(getSoundFileNameListByLanguage(numberStr));
        }
        return brunList;
    }

    private List<String> getSoundFileNameListByLanguage(String numberStr) {
        // Only the "Female_Lily" voice uses English words; every other VOICE_TYPE value, including
        // the default "Child_katie", uses the Chinese digit-and-place path.
        String langType = PrefHelper.getString( context, "VOICE_TYPE", "Child_katie" );
        if( langType.equals( "Female_Lily" ) ){
            return  getSoundFileNameListEN(numberStr);
        }else{
            return  getSoundFileNameListCN(numberStr);
        }
    }

    /**
     * Zero becomes number0. Values below 1 are spoken as "0 point" plus digits. Larger values give
     * the integer words, followed by the fraction if there is one. For example, "3.25" gives
     * number3, point, "2", "5".
     */
    private List<String> getSoundFileNameListEN(String numberStr) {
        List<String> nums = new ArrayList<>();
        double number = Double.parseDouble(numberStr);
        if (number == 0) {
            nums.add(SoundFileName.number0);
        } else {
            if (number < 1) {
                nums = processDecimal(number, true);
            } else {
                double decimal = getDecimal(number);
                if (decimal == 0) {
                    en_processInt((int) number, nums);
                } else {
                    en_processInt((int) number, nums);
                    nums.addAll(processDecimal(decimal, false));
                }
            }
        }
        return nums;
    }

    /**
     * Reads the digits after the dot from Double.toString and adds each one as its own digit file
     * name, such as "2" then "5". isAdd puts a leading zero in front for values below one.
     */
    private List<String> processDecimal(double num, boolean isAdd) {
        List<String> numStr = new ArrayList<>();
        String str = num + "";
        String decimal = str.substring(str.indexOf(".") + 1, str.length());
        if (isAdd) {
            numStr.add(SoundFileName.number0);
        }
        numStr.add(SoundFileName.point);
        for (int i = 0; i < decimal.length(); i++) {
            String temp = decimal.substring(i, i + 1);
            if (temp != null) {
                numStr.add(temp);
            }

        }
        return numStr;
    }

    private double getDecimal(double number) {
        // Built from decimal strings so the fraction is exact. For example, 5.1 minus 5 gives 0.1,
        // whereas double subtraction would give 0.0999999999999996 and many spoken digits.
        BigDecimal bdNum = new BigDecimal(number + "");
        BigDecimal bdNumColone = new BigDecimal((int) number + "");
        double decimal = bdNum.subtract(bdNumColone).doubleValue();
        return decimal;
    }


    /**
     * Recursive place-value split. For example, 1234 gives number1, thousand, number2, hundred,
     * number30, number4. Tens produce their tens word and then recurse on num % 10, so 40 adds
     * nothing after number40. An input of 0 adds nothing, which is why callers handle zero
     * themselves.
     */
    private void en_processInt(int num, List<String> numStrs) {
        if (num >= 1000) {
            en_processInt(num / 1000, numStrs);
            numStrs.add(SoundFileName.thousand);
            int temp = num % 1000;
            if (temp > 0) {
                en_processInt(temp, numStrs);
            }

        } else if (num >= 100) {
            en_processInt(num / 100, numStrs);
            numStrs.add(SoundFileName.hundred);
            int temp = num % 100;
            if (temp > 0) {
                en_processInt(temp, numStrs);
            }
        } else if (num >= 20) {
            if (num < 30) {
                numStrs.add(SoundFileName.number20);
            } else if (num < 40) {
                numStrs.add(SoundFileName.number30);
            } else if (num < 50) {
                numStrs.add(SoundFileName.number40);
            } else if (num < 60) {
                numStrs.add(SoundFileName.number50);
            } else if (num < 70) {
                numStrs.add(SoundFileName.number60);
            } else if (num < 80) {
                numStrs.add(SoundFileName.number70);
            } else if (num < 90) {
                numStrs.add(SoundFileName.number80);
            } else {
                numStrs.add(SoundFileName.number90);
            }
            en_processInt(num % 10, numStrs);
        } else if (num > 0) {
            switch (num) {
                case 1:
                    numStrs.add(SoundFileName.number1);
                    break;
                case 2:
                    numStrs.add(SoundFileName.number2);
                    break;
                case 3:
                    numStrs.add(SoundFileName.number3);
                    break;
                case 4:
                    numStrs.add(SoundFileName.number4);
                    break;
                case 5:
                    numStrs.add(SoundFileName.number5);
                    break;
                case 6:
                    numStrs.add(SoundFileName.number6);
                    break;
                case 7:
                    numStrs.add(SoundFileName.number7);
                    break;
                case 8:
                    numStrs.add(SoundFileName.number8);
                    break;
                case 9:
                    numStrs.add(SoundFileName.number9);
                    break;
                case 10:
                    numStrs.add(SoundFileName.number10);
                    break;
                case 11:
                    numStrs.add(SoundFileName.number11);
                    break;
                case 12:
                    numStrs.add(SoundFileName.number12);
                    break;
                case 13:
                    numStrs.add(SoundFileName.number13);
                    break;
                case 14:
                    numStrs.add(SoundFileName.number14);
                    break;
                case 15:
                    numStrs.add(SoundFileName.number15);
                    break;
                case 16:
                    numStrs.add(SoundFileName.number16);
                    break;
                case 17:
                    numStrs.add(SoundFileName.number17);
                    break;
                case 18:
                    numStrs.add(SoundFileName.number18);
                    break;
                case 19:
                    numStrs.add(SoundFileName.number19);
                    break;
                case 20:
                    numStrs.add(SoundFileName.number20);
                    break;
                case 30:
                    numStrs.add(SoundFileName.number30);
                    break;
                case 40:
                    numStrs.add(SoundFileName.number40);
                    break;
                case 50:
                    numStrs.add(SoundFileName.number50);
                    break;
                case 60:
                    numStrs.add(SoundFileName.number60);
                case 70:
                    numStrs.add(SoundFileName.number70);
                case 80:
                    numStrs.add(SoundFileName.number80);
                case 90:
                    numStrs.add(SoundFileName.number90);
                    break;
            }
        }
    }

    private List<String> getSoundFileNameListCN(String numberStr) {

        List<String> nums = new ArrayList<>();
        // Exact zero strings are spoken as number0 alone. The integer part is otherwise read digit
        // by digit, using digit files named "1" to "9" together with the place words number10,
        // hundred, thousand and tenThousands. Integer parts longer than six digits match no case
        // and add no integer words.
        if ("0".equalsIgnoreCase(numberStr) || "0.0".equalsIgnoreCase(numberStr) || "0.00".equalsIgnoreCase(numberStr)) {
            nums.add(SoundFileName.number0);
        } else {
            String decimal = "";
            //split into integer part and digits after the point
            if (numberStr.contains(".")) {
                decimal = numberStr.substring(numberStr.indexOf(".") + 1, numberStr.length());
                numberStr = numberStr.substring(0, numberStr.indexOf("."));
            }
            int digNum = numberStr.length();
            int decLen = decimal.length();
            switch (digNum) {
                case 1:
                    nums.add(numberStr);
                    break;
                // A leading 1 is dropped, so "15" gives number10, "5", while "40" gives "4",
                // number10.
                case 2:
                    int n1 = Integer.parseInt(numberStr.substring(0, 1));
                    int n2 = Integer.parseInt(numberStr.substring(1, 2));
                    if (n1 != 1) {
                        nums.add(n1 + "");
                    }
                    nums.add(SoundFileName.number10);
                    if (n2 != 0) {
                        nums.add(n2 + "");
                    }
                    break;
                // An inner zero is spoken, so "305" gives "3", hundred, number0, "5", while "350"
                // gives "3", hundred, "5", number10.
                case 3:
                    n1 = Integer.parseInt(numberStr.substring(0, 1));
                    n2 = Integer.parseInt(numberStr.substring(1, 2));
                    int n3 = Integer.parseInt(numberStr.substring(2, 3));
                    nums.add(n1 + "");
                    nums.add(SoundFileName.hundred);
                    if (n2 != 0) {
                        nums.add(n2 + "");
                        nums.add(SoundFileName.number10);
                        if (n3 != 0) {
                            nums.add(n3 + "");
                        }
                    } else {
                        if (n3 != 0) {
                            nums.add(SoundFileName.number0);
                            nums.add(n3 + "");
                        }
                    }

                    break;
                case 4:
                    //四位数
                    n1 = Integer.parseInt(numberStr.substring(0, 1));
                    n2 = Integer.parseInt(numberStr.substring(1, 2));
                    n3 = Integer.parseInt(numberStr.substring(2, 3));
                    int n4 = Integer.parseInt(numberStr.substring(3, 4));
                    nums.add(n1 + "");
                    nums.add(SoundFileName.thousand);
                    // An exact thousand such as "2000" returns here as "2", thousand, before the
                    // decimal step below. Other cases: "2005" gives "2", thousand, number0, "5",
                    // and "2305" gives "2", thousand, "3", hundred, number0, "5".
                    if (n2 == 0 && n3 == 0 && n4 == 0) {
                        return nums;
                    }
                    if (n2 == 0) {
                        nums.add(SoundFileName.number0);
                        if (n3 != 0) {
                            nums.add(n3 + "");
                            nums.add(SoundFileName.number10);
                            if (n4 != 0) {
                                nums.add(n4 + "");
                            }
                        } else {
                            if (n4 != 0) {
                                nums.add(n4 + "");
                            }
                        }
                    } else {
                        nums.add(n2 + "");
                        nums.add(SoundFileName.hundred);
                        if (n3 != 0) {
                            nums.add(n3 + "");
                            nums.add(SoundFileName.number10);
                            if (n4 != 0) {
                                nums.add(n4 + "");
                            }
                        } else {
                            if (n4 != 0) {
                                nums.add(SoundFileName.number0);
                                if (n4 != 0) {
                                    nums.add(n4 + "");
                                }
                            }
                        }

                    }
                    break;
                case 5:
                    //五位数
                    n1 = Integer.parseInt(numberStr.substring(0, 1));
                    n2 = Integer.parseInt(numberStr.substring(1, 2));
                    n3 = Integer.parseInt(numberStr.substring(2, 3));
                    n4 = Integer.parseInt(numberStr.substring(3, 4));
                    int n5 = Integer.parseInt(numberStr.substring(4, 5));
                    // A run of zeros is spoken as a single number0. For example, "10005" gives
                    // "1", tenThousands, number0, "5".
                    nums.add(n1 + "");
                    nums.add(SoundFileName.tenThousands);
                    if (n2 != 0) {
                        nums.add(n2 + "");
                        nums.add(SoundFileName.thousand);
                    } else {
                        if (n3 != 0 || n4 != 0 || n5 != 0) {
                            nums.add(SoundFileName.number0);
                        }
                    }
                    if (n3 != 0) {
                        nums.add(n3 + "");
                        nums.add(SoundFileName.hundred);
                    } else {
                        if (n4 != 0 && n2 != 0) {
                            nums.add(SoundFileName.number0);
                        }
                    }
                    if (n4 != 0) {
                        nums.add(n4 + "");
                        nums.add(SoundFileName.number10);
                    } else {
                        if (n3 != 0 && n5 != 0) {
                            nums.add(SoundFileName.number0);
                        }
                    }
                    if (n5 != 0) {
                        nums.add(n5 + "");
                    }
                    break;
                case 6:
                    //六位数
                    n1 = Integer.parseInt(numberStr.substring(0, 1));
                    n2 = Integer.parseInt(numberStr.substring(1, 2));
                    n3 = Integer.parseInt(numberStr.substring(2, 3));
                    n4 = Integer.parseInt(numberStr.substring(3, 4));
                    n5 = Integer.parseInt(numberStr.substring(4, 5));
                    int n6 = Integer.parseInt(numberStr.substring(5, 6));

                    // The hundred-thousands place is read as a count of tens of ten-thousands. For
                    // example, "120000" gives "1", number10, "2", tenThousands.
                    nums.add(n1 + "");
                    nums.add(SoundFileName.number10);
                    if (n2 != 0) {
                        nums.add(n2 + "");
                    }
                    nums.add(SoundFileName.tenThousands);
                    if (n3 != 0) {
                        nums.add(n3 + "");
                        nums.add(SoundFileName.thousand);
                    } else {
                        if (n4 != 0 || n5 != 0 || n6 != 0) {
                            nums.add(SoundFileName.number0);
                        }
                    }
                    if (n4 != 0) {
                        nums.add(n4 + "");
                        nums.add(SoundFileName.hundred);
                    } else {
                        if (n5 != 0 && n3 != 0) {
                            nums.add(SoundFileName.number0);
                        }
                    }
                    if (n5 != 0) {
                        nums.add(n5 + "");
                        nums.add(SoundFileName.number10);
                    } else {
                        if (n4 != 0 && n6 != 0) {
                            nums.add(SoundFileName.number0);
                        }
                    }
                    if (n6 != 0) {
                        nums.add(n6 + "");
                    }
                    break;
            }
            //拼接小数点后面的声音
            if (!isSporting) {
                List<String> ponitList = getPonitBehindListnotsports(decimal, decLen);
                nums.addAll(ponitList);
            }
        }

        return nums;
    }


    /**
     * Examples: "25" gives point, "2", "5"; "20" gives point, "2"; "5" gives point, "5". "0" and
     * "00" give nothing. A fraction of three or more digits that is not zero adds only the point.
     */
    private List<String> getPonitBehindListnotsports(String decimal, int decLen) {
        List<String> intList = new ArrayList<String>();
        int sdecimal = 0;
        if (!TextUtils.isEmpty(decimal)) {
            sdecimal = Integer.parseInt(decimal);
        }
        if (decLen > 0 && sdecimal != 0) {
            intList.add(SoundFileName.point);
        }
        switch (decLen) {
            case 1:
                String n0 = decimal.substring(0, 1);
                if (!"0".equals(n0)) {
                    intList.add(n0);
                }

                break;
            case 2:
                String ns0 = decimal.substring(0, 1);
                String ns1 = decimal.substring(1, 2);
                if ("0".equals(ns0) && "0".equals(ns1)) return intList;
                if (!"0".equals(ns1)) {
                    intList.add(ns0);
                    intList.add(ns1);
                } else {
                    intList.add(ns0);
                }

                break;
        }
        return intList;
    }

    private List<String> getTimeList(String time) {
        List<String> TimeList = new ArrayList<>();
        // The three zero forms are spoken as "0 minute". Any other value must be a whole number of
        // milliseconds, or Long.parseLong throws.
        if ("0".equalsIgnoreCase(time) || "0.0".equalsIgnoreCase(time) || "0.00".equalsIgnoreCase(time)) {
            TimeList.add(SoundFileName.number0);
            TimeList.add(SoundFileName.minute);
        } else {
            String temp = getTimeCostString(Long.parseLong(time) / 1000);
            String[] times = temp.split(":");
            if (times != null && times.length > 0) {
                // Zero parts are skipped. For example, "3725000" is 3725 s, which becomes "1:2:5"
                // and is spoken as 1 hour, 2 minute, 5 second.
                if (!"0".equals(times[0])) {
                    TimeList.addAll(getSoundFileNameListByLanguage(times[0]));
                    TimeList.add(SoundFileName.hour);
                }
                if (!"0".equals(times[1])) {
                    TimeList.addAll(getSoundFileNameListByLanguage(times[1]));
                    TimeList.add(SoundFileName.minute);
                }

                if (!"0".equals(times[2])) {
                    TimeList.addAll(getSoundFileNameListByLanguage(times[2]));
                    TimeList.add(SoundFileName.second);
                }
            }
        }

        return TimeList;

    }

    /**
     * Example: 3725 gives hour 1, remainder 125, minute 2 and second 5, so the result is "1:2:5".
     * Parts are not zero-padded, which getTimeList relies on when it compares each part to "0".
     */
    private String getTimeCostString(long skipsecond) {
        StringBuilder sb = new StringBuilder();
        long hour = skipsecond / 3600;
        long remhours = skipsecond - 3600 * hour;
        long minute = (remhours / 60);
        long remminute = skipsecond - 3600 * hour - 60 * minute;
        sb.append(hour).append(":").append(minute).append(":").append(remminute);
        return sb.toString();
    }

    /**
     * Examples: "5:30" gives 5 minute 30 second. "5:06" gives 5 minute, then a spoken zero, then 6
     * second. "0:45" skips the minute part. "5:00" and "00:00" end with the bare second word.
     */
    private List<String> getPaceTimeList(String time) {
        List<String> TimeList = new ArrayList<>();
        if (time != null && time.length() > 0) {
            String minute = time.substring(0, time.indexOf(":"));
            String second = time.substring(time.indexOf(":") + 1, time.length());
            // A two-digit minute with a leading zero keeps only its second digit, so "05" becomes
            // "5".
            if (minute.substring(0, 1).equals("0") && minute.length() == 1) {
                minute = minute.substring(0, 1);
            } else if (minute.substring(0, 1).equals("0") && minute.length() != 1) {
                minute = minute.substring(1, 2);

            }

            if (!"0".equals(minute) && !"00".equals(minute)) {
                TimeList.addAll(getSoundFileNameListByLanguage(minute));
                TimeList.add(SoundFileName.minute);
            }

            if (second.substring(0, 1).equals("0") && second.length() == 2 && !"00".equals(second)) {
                second = second.substring(1, 2);
                TimeList.addAll(getSoundFileNameListByLanguage("0"));
            }

            if (!"0".equals(second) && !"00".equals(second)) {
                TimeList.addAll(getSoundFileNameListByLanguage(second));
                TimeList.add(SoundFileName.second);
            } else {
                TimeList.add(SoundFileName.second);
            }
        }
        return TimeList;
    }

    /**
     * Uses the same hour-to-greeting mapping as palySportActivity, but appends the result to the
     * caller's list instead of playing it.
     */
    private void getStartSportSoundFileList(List<String> palyList) {
        try {
            int hour = Integer.parseInt(hourFormat.format(new Date(System.currentTimeMillis())));
            if(hour>=17||hour==0){
                palyList.add(SoundFileName.activityStartedBusyDay);
            }else{
                if(hour>=10&&hour<17){
                    palyList.add(SoundFileName.activityStarted);
                }else if(hour>=4&&hour<10){
                    palyList.add(SoundFileName.activityStartedNewDay);
                }else if(hour>=1){
                    palyList.add(SoundFileName.activityStarted);
                }
            }
        }catch (Exception e){
            palyList.add(SoundFileName.activityStarted);
        }
    }

}
