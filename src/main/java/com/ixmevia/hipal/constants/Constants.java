/*
 * Holds app-wide values in static fields: storage folders, session data such as uid, rid and
 * country code, number formats, intent keys, broadcast action names, sport type and state codes,
 * circle level thresholds and report type codes. Each folder path is the external storage root
 * plus a separator and "HipalSports", and each sub-folder appends one more separator and name, so
 * SOUND_PATH ends in HipalSports/Sound. These paths are computed once, when the class is first
 * loaded. Fields without final are shared mutable state for the whole process: any code can
 * replace them, and every reader then sees the new value.
 */
package com.ixmevia.hipal.constants;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.ixmevia.hipal.bean.LocationEntity;
import com.ixmevia.hipal.bean.SportEntity;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Constants {
	

	
	/**
	 * sd卡工作目录
	 */
	public static final String WORK_SPACE = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "HipalSports";
	/**
	 * sd卡环境音频保存目录
	 */
	public static final String SOUND_PATH = WORK_SPACE + File.separator
			+ "Sound";
	/**
	 * sd卡下载数据文件保存目录
	 */
	public static final String TEMP_PATH = WORK_SPACE + File.separator + "Temp";
	/**
	 * sd卡图片保存目录
	 */
	public static final String IMAGE_PATH = WORK_SPACE + File.separator
			+ "Image";
	/**
	 * sd卡更新版本文件保存目录
	 */
	public static final String VERSON_UPDATE_PATH = WORK_SPACE
			+ File.separator + "VersonUpdate";
	
	/**
	 * sd卡用户头像保存目录
	 */
	public static final String Person_SETTING_PATH = WORK_SPACE
			+ File.separator + "UserIcon";
	
	/**
	 * sd卡创建圈子的时候裁剪的图片保存路径
	 */
	public static final String CREATE_CIRCLE_PATH = WORK_SPACE
			+ File.separator + "CircleIcon";
	
	/**
	 * sd卡创建赛事的时候裁剪的图片保存路径
	 */
	public static final String CREATE_EVENT_PATH = WORK_SPACE
			+ File.separator + "EventIcon";
	
	/**
	 * sd卡下载截图目录
	 */
	public static final String image_path = WORK_SPACE + File.separator
			+ "shotimage";
	
	
	/**
	 * Kept as a string, like uid and MD5_Uid, so it can be assigned to or compared with them
	 * directly.
	 */
	public static final String guestUid = "-100";//游客模式
	
	
	/**
	 * 获取当前城市国家码
	 */
	public static String CountryCode = "CN";
	public static String defaultLanguage = "zh";// 默认语言选择
	public static boolean getCurrCountrySuccess = false;// 获取当前城市国家码是否成功
	public static boolean isVvLogin = false;// 用户账号是否从其他手机登录
	/**
	 * A plain ArrayList with no locking of its own; it is a separate list from the activityList
	 * that BaseActivity keeps on the application object.
	 */
	public static List<Activity> activitys = new ArrayList<Activity>();// 存放acivity的数组
	public static String currCityWeather = "";
	public static String currCityName = "";
	public static boolean getCurrCityNameSuccess = false;// 获取当前城市是否成功
	public static final String WEEK_RANK = "WEEK";// 周榜
	public static final String MONTH_RANK = "MONTH";// 月榜
	public static final String TOTLE_RANK = "ALL";//总榜
	public final static String ACCESS_TYPE_EMAIL = "0";// 用户注册方式
	public final static String ACCESS_TYPE_PHONE = "1";// 用户注册方式
	/**
	 * rid, uid and MD5_Uid start as empty strings rather than null, so string methods can be
	 * called on them before any value is set.
	 */
	public static String rid = "";
	public static List<String> currUploadRid = new ArrayList<String>();
	public static String uid = "";
	public static String MD5_Uid = "";
	/**
	 * Has no initializer, so it stays null until some code assigns it.
	 */
	public static Context applicationContext;
	
	public final static String MEMBER = "MEMBER";// 群组内用户身份--群成员
	public final static String SYSTEM = "SYSTEM";// 消息发送方身份标识-系统消息
	public final static String ADMIN = "ADMIN";// 群组内用户身份--管理员
	
	
	  
	/**
	 * Each pattern fixes the number of decimals and uses the default HALF_EVEN rounding: df0 turns
	 * 2.5 into 2, df1 turns 3.456 into 3.5, df2 turns 2.5 into 2.50, and df8 pads to eight
	 * decimals. The decimal separator comes from the default locale, so some locales print a
	 * comma.
	 */
	public static DecimalFormat df0 = new DecimalFormat("0");
	public static DecimalFormat df1 = new DecimalFormat("0.0");
	public static DecimalFormat df2 = new DecimalFormat("0.00");
	public static DecimalFormat df8 = new DecimalFormat("0.00000000");
	
	public static final String GOOGLE_SHOP = "http://m.baidu.com/app?action=content&uid=0&from=844b&ssid=0&bd_page_type=1&pu=usm@2,sz@1320_1001,ta@iphone_2_4.1_3_535,at@1,gt@111111_0_0#docid=6727732&f=search@google@listtype6@1@2";
	public static final String GOOGLE_SERVICE = "http://m.baidu.com/app?action=content&uid=0&from=844b&ssid=0&bd_page_type=1&pu=usm@2,sz@1320_1001,ta@iphone_2_4.1_3_535,at@1,gt@111111_0_0#docid=6725818&f=search@google@listtype4@1@3";
	
	/**
	 * displayMetrics stays null and both screen sizes stay 0 until some code assigns them.
	 */
	public static DisplayMetrics displayMetrics; //分辨率
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static final String SHARE_SPORT_RECORD_FILE = "share_sport";
	
	public static final String SEND_MQTT_MSG_SAVE_SPORT_DATA = "t.track.save";
	
	public static SportEntity mySport;
	
	
	//地图操作请求标识
	/**
	 * 百度地图定位图标的相机视角为-1，设置地图中心到我现在的位置
	 */
	public static final int BAIDULOCATION = 1048576;
	/**
	 * 百度截图标识，不显示轨迹的屏幕截图
	 */
	public static final int BAIDUSCREENSHOT = 1048577;
	/**
	 * 百度地图地理动画完成之后操作
	 */
	public static final int MapAnimationFinish = 1048578;
	/**
	 * 百度地图地图移动完成
	 */
	public static final int MapMoveFinish = 1048579;
	
	/**
	 * Value 0 is kept apart from the four sport types, which are numbered 1 to 4.
	 */
	public static final int SELECT_SPORT_TYPE = 0;//选择运动类型
	public static final int SPORT_WALK = 1;// 健走类型
	public static final int SPORT_RUN = 2;// 跑步类型
	public static final int SPORT_CLIMB = 3;// 爬山类型
	public static final int SPORT_CYCLE = 4;// 骑行类型
	
	//群聊标识
	public final static int CHAT_SINGLE = 1;// 单聊
	public final static int CHAT_GROUP = 2;// 群聊
	public final static int CHAT_SYSTEM = 3;// 系统消息
	
	
	
	/**
	 * 获取当前城市位置信息
	 */
	public static LocationEntity myLocationEntity;
	
	
	
	
	/**
	 * Broadcast action names; a sender and its receiver must use the same string for the broadcast
	 * to arrive.
	 */
	public static String SPORT_ONPAUSE = "com.hipal.sport.SPORT_PAUSE";
	public static String SPORT_ONRESTART = "com.hipal.sport.SPORT_RESTART";
	public static String UPDATE_SPORT_INDEX_DATA = "com.hipal.sport.UPDATE_SPORT_INDEX_DATA";
	public static String UPDATE_USER_LAST_SPORT_DATE = "com.hipal.user.LAST_SPORT_DATE";
	
	
	
	//app意图数据
	public static String LOGOFF_KEY = "islogoff";//用户账号是否被踢掉标识
	/**
	 * Pairs with LOGOFF_KEY above: the key names the intent extra and this value is the matching
	 * request code.
	 */
	public static final int LOGOFF_CODE = 1;//用户账号是否被踢掉标识请求码
	public static String SELECT_SPORT_TYPE_KEY = "sport_type";//选择运动类型标识
	

	/**
	 * 运动页：运动暂停标识
	 */
	public static int SPORT_RUNNING = 1;//运动中
	/**
	 * The three sport states 1, 2 and 3 are distinct, so a single int field can hold the current
	 * one.
	 */
	public static int SPORT_PAUSE = 2;//暂停
	public static int SPORT_END = 3;//结束运动
	
	/**
	 * 燃烧脂肪标识，大于这个数字才启动统计
	 */
	public static double BURN_MILD	= 40.0;
	/**
	 * The three burn bounds rise 40.0, 60.0 and 60.1, so the last two are only 0.1 apart.
	 */
	public static double BURN_FIT = 60.0;
	public static double BURN_TROPPO = 60.1;
	/**
	 * 5*60*1000 is computed as an int, giving 300000, and is then widened to long: five minutes in
	 * milliseconds.
	 */
	public static Long BURN_TIME= (long) (5*60*1000);
	
	
	
	
	public static String FEMALE = "female";
	public static String MALE = "male";
	
	
	//服务是否在后台下载版本数据
	public static boolean isDownloadingVersonUpdate = false;
	
	/**
	 * Values are soft references, which the garbage collector may clear under memory pressure, so
	 * get() on a present entry can still return null, and the bitmap must then be loaded again.
	 */
	public static Map<String, SoftReference<Bitmap>> mapCache = new HashMap<String, SoftReference<Bitmap>>();
	
	public static final int NO_DOWNLOAD_TRACK = 0;// 不需要上传轨迹文件
	public static final int IS_DOWNLOAD_TRACK = 1;// 需要上传轨迹文件
	
	//动态发布传递内容标识
	public static String RELEASE_TYPE = "release_type";
	public static String RELEASE_TEXT = "release_text";
	public static String RELEASE_IMAGE = "release_image";
	public static String RELEASE_HISTORY = "release_history";
	public static String RELEASE_ACTIVITY = "release_activity";
	
	
	//圈子动态类型
	public static String CIRCLE_DYNAMIC_RECORD = "RECORD";
	/**
	 * Dynamic type strings are uppercase; String.equals is case-sensitive, so a lowercase value
	 * would not match them.
	 */
	public static String CIRCLE_DYNAMIC_TEXT_PICTURE = "TEXT_PICTURE";
	public static String CIRCLE_DYNAMIC_TEXT = "TEXT";
	public static String CIRCLE_DYNAMIC_ACTIVITYNOTICE = "ACTIVITYNOTICE";
	public static String CIRCLE_DYNAMIC_EVENT = "EVENT";//赛事
	
	//运动轨迹类型
	public static String REMOTE = "remote";
	public static String LOCAL = "local";
	
	/**
	 * Level bounds rise 150, 300, 600, 1500 and 3000; LEVEL_5 feeds no derived value in this
	 * class.
	 */
	public static final int LEVEL_1 = 150;
	public static final int LEVEL_2 = 300;
	public static final int LEVEL_3 = 600;
	public static final int LEVEL_4 = 1500;
	public static final int LEVEL_5 = 3000;
	
	/**
	 * Each member threshold is 20 below its level bound, for example LEVEL_1TO2MEMBERS = 150 - 20
	 * = 130 and LEVEL_4TO5MEMBERS = 1500 - 20 = 1480.
	 */
	public static final int LEVEL_1TO2MEMBERS = LEVEL_1 - 20;
	public static final int LEVEL_2TO3MEMBERS = LEVEL_2 - 20;
	public static final int LEVEL_3TO4MEMBERS = LEVEL_3 - 20;
	public static final int LEVEL_4TO5MEMBERS = LEVEL_4 - 20;
	
	/**
	 * Each mileage threshold is its member threshold times 100: 130 * 100 = 13000 for level 1 to
	 * 2, rising to 1480 * 100 = 148000 for level 4 to 5.
	 */
	public static final int LEVEL_1TO2MILEAGE = LEVEL_1TO2MEMBERS*100;
	public static final int LEVEL_2TO3MILEAGE = LEVEL_2TO3MEMBERS*100;
	public static final int LEVEL_3TO4MILEAGE = LEVEL_3TO4MEMBERS*100;
	public static final int LEVEL_4TO5MILEAGE = LEVEL_4TO5MEMBERS*100;
	
	/**
	 * Report types are the digit strings "1" to "5"; they must be compared as strings, not as
	 * ints.
	 */
	public static String BBS_TOPIC_REPORT = "1";//圈子帖子举报
	public static String GROUP_REPORT = "2";//圈子举报
	public static String ACTIVITY_REPORT = "3";//活动举报
	public static String COMPANY_REPORT = "4";//赛事举报
	public static String USER_REPORT = "5";//用户举报
	

	
	
}
