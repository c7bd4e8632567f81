package com.ixmevia.hipal;

import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Shared app-wide values; the storage paths are built once, when the class loads, from the
 * external storage root at that moment.
 */
public class CommonConstant {
    public static final String baseDir = Environment
            .getExternalStorageDirectory().getAbsolutePath() + File.separator
            + "HipalSports";
    /**
     * Both folders sit under baseDir, so changing baseDir moves them too.
     */
    public static final String imageDir = baseDir + File.separator + "Image";
    public static final String tempDir = baseDir + File.separator + "Temp";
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
     * Stays null until some code assigns it.
     */
    public static DisplayMetrics displayMetrics;
    
    
    /**
     * Rounding is half-even by default: integerFormat gives "2" for 2.5 and "4" for 3.5;
     * twoDecimalFormat gives "2.50" for 2.5.
     */
    public static DecimalFormat integerFormat = new DecimalFormat("0"); 
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0"); 
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");  
    public static DecimalFormat eightDecimalFormat =new DecimalFormat("0.00000000");
    
    public static int counter = 0;
}
