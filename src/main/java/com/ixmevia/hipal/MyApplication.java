/*
 * Sets up the process-wide application object and holds state shared across screens. onCreate
 * stores itself as the static instance first, then starts the map SDK, chat client, crash handler,
 * image loader and WeChat registration. It then creates the database helper and activity list,
 * clears the sound cache after a version change, records screen size and language in Constants,
 * and registers the local DB entity classes. Other code reads login and temporary user info,
 * sport-session fields and the static group and message lists from here. finishProgram closes
 * every tracked activity before killing the process.
 */
package com.ixmevia.hipal;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.ConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.torleto.util.DBHelper;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.Friend;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.SQLiteDBHelper;
import com.ixmevia.hipal.helpers.CrashHandler;
import com.ixmevia.hipal.helper.UserSettingHelper;
import com.ixmevia.hipal.manager.AudioManager;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyApplication extends ApplicationOutsystems {
	/**
	 * Assigned at the start of onCreate; getInstance returns null before that.
	 */
	public static MyApplication instance;

	public static IWXAPI api;
	public UserInfo loginUserInfo;
	private UserInfo tempUserInfo;
	private String userIconPath = "";
	private String circleIconPath = "";
	private int isPersonModify = 0;
	private String isShare = "share";

	private String startTime;
	private String sports_type;
	private String kilometre;
	private String cost_time;

	public SQLiteDBHelper sqliteDBHelper;
	public List<Activity> activityList;

	public static String flags = "hah";

	public static String choiceMapTag = "baidu";

	public static int isAvatarTag = 0;

	public static String[] groupIds = null;

	public static List<CircleMessageEntity> circleMessageList = new ArrayList<CircleMessageEntity>();

	public UMengManager umManager;

	public AudioManager audioManager;

	public String getCircleIconPath() {
		return circleIconPath;
	}
	public void setCircleIconPath(String circleIconPath) {
		this.circleIconPath = circleIconPath;
	}

	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
 	  
	/**
	 * Creates an empty UserInfo on first access, so this getter never returns null.
	 */
	public UserInfo getTempUserInfo() { 
		if(tempUserInfo==null){
			tempUserInfo=new UserInfo();
		}
		return tempUserInfo;
	}

	public void setTempUserInfo(UserInfo tempUserInfo) {
		this.tempUserInfo = tempUserInfo;
	}

	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getSports_type() {
		return sports_type;
	}
	public void setSports_type(String sports_type) {
		this.sports_type = sports_type;
	}

	public String getKilometre() {
		return kilometre;
	}
	public void setKilometre(String kilometre) {
		this.kilometre = kilometre;
	}

	public String getCost_time() {
		return cost_time;
	}
	public void setCost_time(String cost_time) {
		this.cost_time = cost_time;
	}

	public int getIsPersonModify() {
		return isPersonModify;
	}
	public void setIsPersonModify(int isPersonModify) {
		this.isPersonModify = isPersonModify;
	}

	public String getUserIconPath() {
		return userIconPath;
	}
	public void setUserIconPath(String userIconPath) {
		this.userIconPath = userIconPath;
	}

	/**
	 * Refreshed on every call: the cached object, or a new empty one, is passed to
	 * UserSettingHelper and replaced by what it returns. A value set with setLoginUserInfo
	 * therefore goes through that helper before it is read back.
	 */
	public UserInfo getLoginUserInfo() {
		if(loginUserInfo==null){
			loginUserInfo=new UserInfo();
		}
		loginUserInfo = UserSettingHelper.getLoginUserInfo(this, loginUserInfo);
		return loginUserInfo;
	}

	public void setLoginUserInfo(UserInfo loginUserInfo) {
		this.loginUserInfo = loginUserInfo;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public SQLiteDBHelper getHipalDataBase() {
		return sqliteDBHelper;
	}

	static final String strKey = "YOUR_MAP_KEY";

	public void onCreate() {
		super.onCreate();
		// Set first because later steps, such as the display metrics read below, reach the
		// application through getInstance.
		instance=this;

		SDKInitializer.initialize(this);

		initEMChat();
		initException();
		initImageConfig(); 
		registerWx();

		sqliteDBHelper=new SQLiteDBHelper(this);
		activityList= new ArrayList<Activity>();

		umManager = UMengManager.getInstance();

		// The version reported by RecordAndTrackUtils is compared, ignoring case, with the one
		// last saved in GlobalSettings.
		String appVerson = new RecordAndTrackUtils(this).getAppVersion(this) ;
		String appVersion = GlobalSettings.getInstance(this).getAppVersion();

		// app was updated: drop cached sound files
		if (!appVerson.equalsIgnoreCase(appVersion)) {
			File file = new File(Constants.SOUND_PATH);
			FileUtils.RecursionDeleteFile(file);
			// Saving the current version means the sound cache is deleted only once per version
			// change.
			GlobalSettings.getInstance(this).setAppVersion(appVerson);
		}
		audioManager = AudioManager.getInstance(this);

		Constants.displayMetrics = (MyApplication.getInstance().getResources().getDisplayMetrics());		

		// Opened once at startup and closed straight away; the application keeps no database
		// handle.
		SQLiteDatabase sqlite = sqliteDBHelper.getWritableDatabase();
		sqlite.close();

		Constants.defaultLanguage = Locale.getDefault().getLanguage();
		initPhoneWidthAndHeight();
		initDB();
	}

	public void registerWx(){
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	public void initPhoneWidthAndHeight(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constants.SCREEN_WIDTH = dm.widthPixels;
		Constants.SCREEN_HEIGHT = dm.heightPixels;
	}

	public void initImageConfig(){
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "imageloader/Cache");
		// Keeps images in memory at up to 1080 by 1920 pixels, with a 2 MB memory cache (2 * 1024
		// * 1024 = 2,097,152 bytes). Loads them on 3 threads at priority NORM_PRIORITY - 2 (5 - 2
		// = 3), newest request first (LIFO). Stores them on disk under the app's imageloader/Cache
		// directory, with MD5 file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.memoryCacheExtraOptions(1080, 1920)
		.threadPoolSize(3)
		.threadPriority(Thread.NORM_PRIORITY - 2) 
		.denyCacheImageMultipleSizesInMemory() 
		.memoryCacheSize(2 * 1024 * 1024) 
		.discCacheSize(50 * 1024 * 1024)
		.discCacheFileNameGenerator(new Md5FileNameGenerator())
		.tasksProcessingOrder(QueueProcessingType.LIFO) 
		.discCacheFileCount(100)
		.discCache(new UnlimitedDiscCache(cacheDir))
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.writeDebugLogs() 
		.build();

		ImageLoader.getInstance().init(config);
	}

	private void initDB(){
		// Both entity classes are registered before createInstance, so the DBHelper instance is
		// built knowing them.
		DBHelper.addClass(CircleMessageEntity.class);
		DBHelper.addClass(Friend.class);
		DBHelper.createInstance(this);
	}

	public void onTerminate() {
		super.onTerminate();
		// Finishes activities and kills the process only when at least one activity is tracked;
		// with a null or empty list, nothing else happens.
		if(activityList != null && activityList.size() > 0){
			for(Activity activity : activityList){
				activity.finish();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void initException(){
		CrashHandler catchExcep = new CrashHandler(this);
		// Applies to uncaught exceptions on every thread of the process.
		Thread.setDefaultUncaughtExceptionHandler(catchExcep);
	}

	/**
	 * Finishes every non-null tracked activity, then kills the process, so nothing after this call
	 * runs.
	 */
	public void finishProgram(){

		for(Activity activity : activityList){
			if(activity != null){
				activity.finish();
			}
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void initEMChat(){
		EMChat.getInstance().init(this);

		EMChat.getInstance().setDebugMode(true);   

		EMChatOptions options  = EMChatManager.getInstance().getChatOptions();

		options.setNotifyBySoundAndVibrate(true);

		options.setNoticeBySound(true);
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());

		options.setNotifyText(new OnMessageNotifyListener(){ 

			@Override
			public String onNewMessageNotify(EMMessage arg0) {
				// Fixed text for a single new-message notification.
				return "您有未读新消息";
			}

			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
				// Joins the counts into the summary; for example, 2 senders and 5 messages give
				// "2个人发来5条新消息".
				return fromUsersNum + "个人发来" + messageNum + "条新消息";
			}

			@Override
			public String onSetNotificationTitle(EMMessage arg0) {
				// The notification title is the app name from resources.
				return getResources().getString(R.string.app_name);
			}
		});  


	}

	/**
	 * Acts only on disconnects; the other connection callbacks do nothing.
	 */
	class MyConnectionListener implements ConnectionListener {


		@Override
		public void onReConnecting() {

		}

		@Override
		public void onReConnected() {

		}

		// logged in elsewhere: log out here
		public void onDisConnected(String errorString) {
			// Only a disconnect whose error text contains "conflict" logs out of the chat server;
			// null text or any other error leaves the session as it is.
			if(errorString != null && errorString.contains("conflict")){
				EMChatManager.getInstance().logout();
			}
		}

		@Override
		public void onConnecting(String progress) {
		}

		@Override
		public void onConnected() {
		}

	};



}
