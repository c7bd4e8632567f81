/*
 * Holds app-wide static values: storage paths under the external storage root, numeric codes,
 * message-type and voice-key strings, shared DecimalFormat patterns, and mutable sports-session
 * state. Most fields are non-final statics, so any class can read or overwrite them, and every
 * caller sees the latest value. The formats are single shared instances; DecimalFormat keeps
 * internal state, so each one should be used from one thread at a time.
 */
package com.ixmevia.hipal;

import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.DecimalFormat;

public class CommonConstant {
    /**
     * Computed once, when the class loads, as "<external storage root>/HipalSports". imageDir,
     * tempDir and TRACK_DIR are built on top of it.
     */
    public static final String baseDir = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "HipalSports";
    public static final String imageDir = baseDir + File.separator + "Image";
    public static final String tempDir = baseDir + File.separator + "Temp";
    /**
     * These codes are not final, so a reassignment anywhere changes them for every reader.
     */
    public static int codeOne = 1;
    public static int codeTwo = 2;
    public static int codeThree = 3;
    public static int codeMinusOne = -1;
    public static String countryCode = "CN";
    /** 女性 */
    public static String genderFemale = "female";
    /** 男性 */
    public static String genderMale = "male";
    
    /* 运动记录和文字图片聊天记录 */
    public static String recordType = "RECORD";
    public static String textPictureType = "TEXT_PICTURE";
    public static String textType = "TEXT";
    public static String activityNoticeType = "ACTIVITYNOTICE";
    public static String eventType = "EVENT";

    /* 加载网页状态 */
    public enum WebStauts{ERROR, FINISH, START}
    
    /* 是否是远程登录，localTag, remoteTag */
    public static String remoteTag = "remote"; 
    public static String localTag = "local";
    
    /**
     * Stays null until some other code assigns it, so readers must not assume it is set.
     */
    public static DisplayMetrics displayMetrics;
    
    
    /**
     * The pattern "0" rounds to a whole number with DecimalFormat's default HALF_EVEN mode, so 2.5
     * formats as "2" and 3.5 as "4".
     */
    public static DecimalFormat integerFormat = new DecimalFormat("0"); 
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0"); 
    /**
     * Always prints two decimals, padding with zeros, so 3 formats as "3.00".
     */
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");  
    /**
     * Eight fixed decimals, matching coordinateFormat.
     */
    public static DecimalFormat eightDecimalFormat =new DecimalFormat("0.00000000");
    
    /**
     * A shared counter that starts at 0 and is never reset here.
     */
    public static int counter = 0;

    /* 运动数据的显示格式 */
    public static final DecimalFormat DISTANCE_FORMAT = new DecimalFormat("0.00");
    public static final DecimalFormat VALUE_FORMAT = new DecimalFormat("0.0");
    public static final DecimalFormat MILEAGE_FORMAT = new DecimalFormat("0.0");
    public static final DecimalFormat TARGET_MILEAGE_FORMAT = new DecimalFormat("0.0");
    public static final DecimalFormat PROGRESS_FORMAT = new DecimalFormat("0");
    public static final DecimalFormat HOUR_FORMAT = new DecimalFormat("0.0");
    public static final DecimalFormat DAY_DISTANCE_FORMAT = new DecimalFormat("0.00");
    public static final DecimalFormat WEEK_DISTANCE_FORMAT = new DecimalFormat("0.00");
    public static final DecimalFormat TOTAL_DISTANCE_FORMAT = new DecimalFormat("0.00");
    public static DecimalFormat distanceFormat = new DecimalFormat("0.00");
    public static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public static DecimalFormat burnFormat = new DecimalFormat("0");
    /* 轨迹点入库前的取整格式（结果再用 Double.parseDouble 读回） */
    public static DecimalFormat valueFormat = new DecimalFormat("0.00");
    public static DecimalFormat coordinateFormat = new DecimalFormat("0.00000000");

    /* 运动记录状态：与 Record 表的 sportState 相同，1 运动中，3 已结束 */
    public static final int SPORT_STATE_RUNNING = 1;
    public static final int SPORT_STATE_END = 3;
    /** 结束运动时写入记录的状态 */
    public static int sportState = SPORT_STATE_END;
    /**
     * Same value as countryCode, but final, so it cannot drift if countryCode is reassigned.
     */
    public static final String COUNTRY_CODE = "CN";
    /** 轨迹文件解压目录 */
    public static final String TRACK_DIR = baseDir + File.separator + "Track";

    /** 本次运动的随机序号，-1 表示没有 */
    public static int sportUniqueIndex = -1;
    /** 轨迹点 trackList_id 的数字前缀，后接当前毫秒数 */
    public static int trackIdPrefix = 1;
    /**
     * Starts at 0 until a reading is stored.
     */
    public static int heartRate = 0;

    /* 语音包的 key */
    public static String defaultVoiceKey = "default";
    public static String maleVoiceKey = "male";
}
