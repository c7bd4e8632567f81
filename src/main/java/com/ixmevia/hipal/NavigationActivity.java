/*
 * Hosts the main screen: four tab fragments share one container and are switched by hiding all but
 * one, while the bottom toolbar's text colors and icons follow the shown tab and an arc menu
 * offers five shortcut items. On create it logs into the chat service on a background thread,
 * first registering the account if login fails with code -1005. After a successful login it
 * registers a priority receiver for new-message broadcasts and loads customer-service details.
 * Network replies from the API helpers return through resultBack, keyed by the integer request
 * code each call was given, and several replies chain into further calls. For example, the delayed
 * GET_RECORD message requests records with code 4, which in turn requests deletable records with
 * code 18 and merges the rest into the database. onDestroy logs out, unregisters the receiver,
 * deletes cached directories and, unless logoff set isLogoff, also stops services and clears
 * shared static state.
 */
package com.ixmevia.hipal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.api.FriendAPI;
import com.ixmevia.hipal.api.UploadAndGetSportDataAPI;
import com.ixmevia.hipal.api.VersionApi;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.view.pathview.ArcMenu;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.NavigationHelper;
import com.ixmevia.hipal.manager.SoundPlayUitls;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.account.MyAsyncTask;
import com.ixmevia.hipal.modules.cheats.CheatsFragment2;
import com.ixmevia.hipal.modules.circle.AddCircleActivity;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity;
import com.ixmevia.hipal.modules.event.friend.FriendListActivity;
import com.ixmevia.hipal.modules.organize.OrganizeFragment;
import com.ixmevia.hipal.modules.person.UserFragment;
import com.ixmevia.hipal.modules.person.chat.ChatActivity;
import com.ixmevia.hipal.modules.sport.SportFragment;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.service.MyCallBack;
import com.ixmevia.hipal.service.ServiceManager;
import com.ixmevia.hipal.service.daemon.DaemonService2;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.utils.AccountParseJson;
import com.ixmevia.hipal.utils.BaiDuLocationUtils;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.MD5andkl;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;
import com.ixmevia.hipal.utils.VersonUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页导航工具栏
 */
public class NavigationActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Message codes for the handler; GET_RECORD is posted once from onCreate with a one-second
	 * delay.
	 */
	private static final int GET_RECORD = 2;
	private static final int UPLOAD_RECORD = 1;
	
	// 头像上传返回的消息码
	private static final int GET_REQUEST_IMAGE_CODE = 122;

	/*****************背景*******************/
	private FrameLayout sport_toolbar_fragment;
	/**
	 * Points at GPSService; it is used only in onDestroy, to stop that service when the activity
	 * ends without logoff.
	 */
	private Intent serviceIntent;
	private UMengManager umanager;
	

	/**
	 * The transaction begun in initObject is used only for the four initial adds; showFragment
	 * commits it, so every later tab switch must begin a fresh transaction from fragmentManager.
	 */
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	private SportFragment sportFragment;
	private OrganizeFragment circleFragment;
	private CheatsFragment2 cheatsFragment;
	private UserFragment userFragment;
	/**
	 * Index order 0 sport, 1 organize, 2 cheats, 3 user must match linearLayouts, imageViews,
	 * textViews and the tab cases in onClick and setImage.
	 */
	private List<Fragment> fragments;
	/**
	 * Holds the OrganizeFragment; it is asked to reload with getData(0) from the toolbar button
	 * and getData(1) from the arc menu.
	 */
	private MyFragmenListener listner;
	private List<CircleMessageEntity> circleMessageList;
	/**
	 * Height of the visible display frame measured in initObject; it is public static so other
	 * classes can read it.
	 */
	public static int mWinheight;
	/*****************数据库*******************/
	private RecordAndTrackUtils rtu; // 记录上传操作对象
	private JsonUtils jsonUtils;
	private RecordAndTrackDao DBDao;
	private UploadAndGetSportDataAPI ugds;
	private CircleAPI circleApi;
	/**
	 * Record id last accepted from a code 3 reply before it is added to the shared uploaded-id
	 * set.
	 */
	private String currUploadRid;
	/**
	 * Queue of record ids to upload, read at position currIndex by the UPLOAD_RECORD message and
	 * by the code 3 and code 7 replies.
	 */
	private List<String> notUplpadRecords;
	/**
	 * Local record ids read by the GET_RECORD message and sent again by the code 4 reply when it
	 * requests deletable records.
	 */
	private List<String> recordIDList;
	private long currTime;
	private long startTime;
	/**
	 * Two back presses within this window exit; e.g. a first press at 10000 ms stores startTime,
	 * and a second at 10600 ms gives 600 <= 800, so the press goes to super.
	 */
	private final long EXIT_DURATION_MILLIS = 800;
	/**
	 * Position in notUplpadRecords; only the code 7 reply advances it.
	 */
	private int currIndex =0;
/*****************新版页面*******************/
	private LinearLayout sport_path_hiden_bg;// 半透明背景页
	private ArcMenu arc_menu1;
	private LinearLayout layout_arcmenu;
	private TextView tv_message_count;// 未读消息数量

	private FrameLayout sport_toolbar_dynamic_btn;
	private FrameLayout sport_toolbar_circle_btn;
	private FrameLayout sport_toolbar_cheats_btn;
	private FrameLayout sport_toolbar_plus_btn;

	private ImageView sport_toolbar_dynamic_ico;
	private ImageView sport_toolbar_circle_ico;
	private ImageView sport_toolbar_cheats_ico;
	private ImageView sport_toolbar_plus_ico;

	private TextView sport_toolbar_dynamic_text;
	private TextView sport_toolbar_circle_text;
	private TextView sport_toolbar_discovery_text;
	private TextView sport_toolbar_me_text;

	private List<FrameLayout> linearLayouts;
	private List<ImageView> imageViews;
	private List<TextView> textViews;
	private RelativeLayout title_bar1;
	private RelativeLayout title_bar2;
	/**
	 * Stays null until onWindowFocusChanged finds it in the circle fragment; onKeyDown checks for
	 * null before using it.
	 */
	private WebView mWebView = null;
	
	private MyReceiver myReceiver;
	/**
	 * The receiver is registered only after a successful chat login, so onDestroy unregisters it
	 * only when this flag is set.
	 */
	private boolean isRegisterReceiver = false ;
	// 弧形菜单图标
	public static final int[] ITEM_DRAWABLES = { R.drawable.feedback_normal,
			R.drawable.create_event_icon_normal,
			R.drawable.start_sport_icon_normal,
			R.drawable.create_circle_icon_normal,
			R.drawable.add_circle_friend_icon_normal
			};
	
	/**
	 * Set by logoff; when true, onDestroy skips stopping services, clearing settings and stopping
	 * location.
	 */
	private boolean isLogoff = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the saved user, uid and weather first, so the password hash below is built from
		// the restored uid.
		getInstanceState(savedInstanceState);
		setContentView(R.layout.sport_navigation_toolbar);
		// The chat password is the MD5 of a fixed prefix plus uid; loginEMChat and MyTask both
		// read it from Constants.MD5_Uid.
		Constants.MD5_Uid = MD5andkl.MD5("EMCHAT_PWD_SALT" + Constants.uid);
		initObject();
		initView();
		initListener();
		// Returns at once, because the login itself runs on its own thread.
		loginEMChat();
		sportFragment = new SportFragment();
		circleFragment = new OrganizeFragment();
		listner = circleFragment;
		cheatsFragment = new CheatsFragment2();
		userFragment = new UserFragment();
		fragments.add(sportFragment);
		fragments.add(circleFragment);
		fragments.add(cheatsFragment);
		fragments.add(userFragment);
		// 将fragment加载到视图中
		transaction.add(R.id.sport_toolbar_fragment, sportFragment);
		transaction.add(R.id.sport_toolbar_fragment, circleFragment);
		// Only the cheats fragment gets a tag, so it can be looked up by name through the fragment
		// manager.
		transaction.add(R.id.sport_toolbar_fragment, cheatsFragment,"discoveryFragment");
		transaction.add(R.id.sport_toolbar_fragment, userFragment);
		// Hides fragments 1 to 3, shows 0 and commits the adds, so the sport tab is visible first.
		showFragment(0, transaction);
		// Adds this activity to the shared list that MyReceiver walks and onDestroy clears; it is
		// skipped when the list is null or already holds this activity.
		if (Constants.activitys != null	&& !Constants.activitys.contains(this)) {
			Constants.activitys.add(this);
		}
		// Fetching records waits one second after creation; the handler then skips it when offline
		// or when uid is "-100".
		handler.sendEmptyMessageDelayed(GET_RECORD, 1000);
		// Started here and stopped at the end of onDestroy, outside its try block.
		startDaemonService();
	}

	/**
	 * Measures the window, creates the helpers and the first transaction, and handles a launch
	 * whose "from" extra is "simple_save_userinfo" by submitting the passed profile.
	 */
	private void initObject() {
		Rect fram = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(fram);
		mWinheight = fram.height();
		serviceIntent = new Intent(this, GPSService.class);
		umanager = UMengManager.getInstance();
		umanager.startUmeng(this);
		myReceiver = new MyReceiver();
		fragmentManager = getSupportFragmentManager();
		transaction = fragmentManager.beginTransaction();
		rtu = new RecordAndTrackUtils(this);
		jsonUtils = new JsonUtils();
		DBDao = new RecordAndTrackDao();
		circleApi = new CircleAPI();
		fragments = new ArrayList<Fragment>();
		imageViews = new ArrayList<ImageView>();
		textViews = new ArrayList<TextView>();
		linearLayouts = new ArrayList<FrameLayout>();
		ugds = new UploadAndGetSportDataAPI();
		// A local variable that hides the field of the same name; only this extra decides whether
		// a profile is submitted.
		String from = getIntent().getStringExtra("from");
		if ("simple_save_userinfo".equals(from)) {
			get_extra_userinfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
			// With that "from" value the "userinfo" extra must be present, because its logo URL is
			// read without a null check.
			if (!TextUtils.isEmpty(get_extra_userinfo.getLogoUrl())) {
				// The logo is uploaded first and the handler is passed in so the result can be
				// posted back; parseAvatarJson then sends the profile with the new URL.
				MyAsyncTask task = new MyAsyncTask(handler);
				task.execute(get_extra_userinfo.getLogoUrl());
			} else {
				String userInfoJson = JSON.toJSONString(get_extra_userinfo);
				// Without a logo the profile JSON is sent directly, and request code 1006 routes
				// the reply to resultBack.
				new AccountAPI().simpleModifyUserInfo(userInfoJson, get_extra_userinfo.getCaptcha(), this, 1006);
			}
		}
	}

	@Override
	public void initView() {
		sport_toolbar_fragment = (FrameLayout) findViewById(R.id.sport_toolbar_fragment);
		sport_toolbar_dynamic_btn = (FrameLayout) findViewById(R.id.sport_toolbar_dynamic_btn);
		sport_toolbar_circle_btn = (FrameLayout) findViewById(R.id.sport_toolbar_circle_btn);
		sport_toolbar_cheats_btn = (FrameLayout) findViewById(R.id.sport_toolbar_cheats_btn);
		sport_toolbar_plus_btn = (FrameLayout) findViewById(R.id.sport_toolbar_plus_btn);
		sport_path_hiden_bg = (LinearLayout) findViewById(R.id.sport_path_hiden_bg);
		arc_menu1 = (ArcMenu) findViewById(R.id.arc_menu_1);
		layout_arcmenu=(LinearLayout) findViewById(R.id.layout_arcmenu);
		tv_message_count = (TextView)findViewById(R.id.tv_message_count);

		// Adds the buttons in tab order so each list index matches its fragment index.
		linearLayouts.add(sport_toolbar_dynamic_btn);
		linearLayouts.add(sport_toolbar_circle_btn);
		linearLayouts.add(sport_toolbar_cheats_btn);
		linearLayouts.add(sport_toolbar_plus_btn);

		sport_toolbar_dynamic_ico = (ImageView) findViewById(R.id.sport_toolbar_dynamic_ico);
		sport_toolbar_circle_ico = (ImageView) findViewById(R.id.sport_toolbar_circle_ico);
		sport_toolbar_cheats_ico = (ImageView) findViewById(R.id.sport_toolbar_cheats_ico);
		sport_toolbar_plus_ico = (ImageView) findViewById(R.id.sport_toolbar_plus_ico);
		imageViews.add(sport_toolbar_dynamic_ico);
		imageViews.add(sport_toolbar_circle_ico);
		imageViews.add(sport_toolbar_cheats_ico);
		imageViews.add(sport_toolbar_plus_ico);

		sport_toolbar_dynamic_text = (TextView) findViewById(R.id.sport_toolbar_dynamic_text);
		sport_toolbar_circle_text = (TextView) findViewById(R.id.sport_toolbar_circle_text);
		// The cheats and plus text views are stored under the discovery and me names; list
		// positions 2 and 3 still follow the tab order.
		sport_toolbar_discovery_text = (TextView) findViewById(R.id.sport_toolbar_cheats_text);
		sport_toolbar_me_text = (TextView) findViewById(R.id.sport_toolbar_plus_text);
		textViews.add(sport_toolbar_dynamic_text);
		textViews.add(sport_toolbar_circle_text);
		textViews.add(sport_toolbar_discovery_text);
		textViews.add(sport_toolbar_me_text);
		// Must run after sport_path_hiden_bg is found, because initArcMenu hides it and passes it
		// to each menu item.
		initArcMenu(arc_menu1, ITEM_DRAWABLES);
		// Starts empty; handler message 1009 shows the badge only when this list has entries.
		circleMessageList = new ArrayList<CircleMessageEntity>();
		
	}

	@Override
	public void initListener() {
		sport_toolbar_dynamic_btn.setOnClickListener(this);
		sport_toolbar_circle_btn.setOnClickListener(this);
		sport_toolbar_cheats_btn.setOnClickListener(this);
		sport_toolbar_plus_btn.setOnClickListener(this);
		// Tapping the translucent overlay hides it and passes the arc menu to NavigationHelper.
		sport_path_hiden_bg.setOnClickListener(this);
	}

	
	/**
	 * 每日首次进入App，更新应用程序版本
	 */
	public void updateNewVersion() {
		// Runs only when the stored check date differs from today and the network is up; the code
		// 9 reply stores today's date, so later calls on the same day do nothing.
		if (whetherNeedUpdateVerson() && NetworkUtils.isNetwork(this)) {
			handler.postDelayed(new Runnable() {
				public void run() {
					VersionApi versionApi = new VersionApi();
					// Request code 9 routes the reply to resultBack, which records the date and
					// may prompt a download.
					versionApi.getNewVersion("0",
							rtu.getAppVersion(NavigationActivity.this),
							NavigationActivity.this, 9);
				}
			}, 2000);
		}

	}

	private void loginEMChat() {
		// Skips guests ("-100", the same value the arc menu treats as not logged in), an empty
		// uid, and the offline case.
		if (NetworkUtils.isNetwork(this) && !Constants.uid.equals("")
				&& !Constants.uid.equals("-100")) {
			// Login runs off the UI thread, and each callback hops back with runOnUiThread before
			// it touches the receiver or activity fields.
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (Constants.uid != null && Constants.MD5_Uid != null) {
						EMChatManager.getInstance().login(Constants.uid,
								Constants.MD5_Uid, new EMCallBack() {// 回调
							@Override
							public void onSuccess() {
								NavigationActivity.this
										.runOnUiThread(new Runnable() {
											public void run() {
												Log.i("nova", Constants.uid+ "登录成功");
												// New-message broadcasts are caught only after a
												// login succeeds, on this path or in MyTask.
												myRegisterReceiver();
												initFaceBack();
											}
										});
							}

							@Override
							public void onProgress(int progress,
									String status) {
							}

							@Override
							public void onError(int code,String message) {
								// 账号不存在时先在服务器上注册再登录
								if(code == -1005){
									NavigationActivity.this
									.runOnUiThread(new Runnable() {
										public void run() {
											// The fallback task is started from the UI thread, as
											// AsyncTask requires on older Android versions.
											new MyTask().execute(
													Constants.uid,
													Constants.MD5_Uid);
										}
										});
								}
							}
						});
					}
				}

				
				}).start();
		}
	}
	/**
	 * Registers the chat account in the background, then logs in on the UI side. doInBackground
	 * returns the uid on success and null when registration throws, and onPostExecute tries to log
	 * in only for a non-null result.
	 */
	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && Constants.uid != null && Constants.MD5_Uid != null) {
				EMChatManager.getInstance().login(Constants.uid,
						Constants.MD5_Uid, new EMCallBack() {
							@Override
							public void onSuccess() {
								NavigationActivity.this.runOnUiThread(new Runnable() {
									public void run() {
										Log.i("nova", Constants.uid + "登录成功");
										myRegisterReceiver();
										initFaceBack();
									}
								});
							}
							@Override
							public void onProgress(int progress, String status) {
							}
							// Errors from this second login attempt are ignored, so no further
							// retry happens.
							@Override
							public void onError(int code,
									String message) {
								
							}
						});
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String userid = params[0];
			String pwd = params[1];
			if (userid != null && pwd != null) {
				try {
					// A failure here surfaces as an exception; the catch logs it and the method
					// falls through to return null.
					EMChatManager.getInstance().createAccountOnServer( userid,
							pwd);
					return userid;
				} catch (Exception e) {
					Log.e("nova", userid + " createAccountOnServer error", e);
				}
			}
			return null;
		}
	}

	/**
	 * 环信新消息广播监听类
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs for each ordered new-message broadcast: it looks the message up, re-reads the
			// total unread count, rebroadcasts it, and refreshes any open DiscoverMessageActivity.
			String msgid = intent.getStringExtra("msgid");
			intent.getStringExtra("from");
			EMChatManager.getInstance().getMessage(msgid);
			// The total comes from the chat manager each time rather than being counted locally,
			// so the broadcast value is the full unread count.
			int unreadMsgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
			// 发送广播，更新未读消息总数
			sendUnReadMsgReceiver(unreadMsgsCount);
			// 刷新界面操作
			if(Constants.activitys!=null  && Constants.activitys.size() >0){
				// Walks the shared activity list that onCreate added to; only
				// DiscoverMessageActivity instances are refreshed.
				for (Activity activity : Constants.activitys) {
					if(activity instanceof DiscoverMessageActivity){
						((DiscoverMessageActivity) activity).refresh();
					}
				}
			}
			// 将广播拦截掉，不再传给其他监听此广播的程序
			this.abortBroadcast();

		}

	}

	private void myRegisterReceiver(){
		if(myReceiver!=null){
			// Listens on the chat SDK's own new-message action; priority 3 orders this receiver
			// among other receivers of the ordered broadcast.
			IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
			intentFilter.setPriority(3);
	    	this.registerReceiver(myReceiver, intentFilter);
	    	// Lets onDestroy know an unregister is needed.
	    	isRegisterReceiver =true ;
		}
	}

	/**
	 * 判断今日是否第一次进入应用程序
	 * 如果是第一次进入进行版本更新操作检查，反之不检查
	 */
    private boolean whetherNeedUpdateVerson(){
    	// Compares the stored date string with today's "yyyy-MM-dd" string; when the two are equal
    	// it returns false and the version check is skipped.
    	String date =  VersonUtils.getLastGetNewVersonDate(this);
    	String format=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    	boolean isFirstEnterApp = !date.equalsIgnoreCase(format) ;
    	return isFirstEnterApp ;
    }
    
    
    
	@Override
	public void resultBack(Object... objects) {
	// Every reply arrives here with objects[0] as the request code and the body usually in
	// objects[1] (code 3 uses objects[2]). The outer catch prints any parse or cast failure
	// instead of throwing.
	try{
		if (objects != null && objects.length > 0) {
			int requestCode = (Integer) objects[0];
			boolean success;
			String data;
			JSONObject recordJson;
			JSONArray jsonArray;
			switch (requestCode) {
			// Replies whose recordId equals Constants.rid are ignored. Otherwise a successful id
			// is marked uploaded with state 2, shared once with code 3444444, and recorded in the
			// shared set, and then the record at currIndex is uploaded.
			case 3: { // 订阅MQTT返回的消息
				String content = (String) objects[2]; // 拿到消息内容
				boolean mqttIsSuccess = jsonUtils.getMqttMsgBoolean(content, "success");
				String currRid = jsonUtils.getMqttMsgString(content,"recordId");
				if (!currRid.equals(Constants.rid)) {
					if (mqttIsSuccess	&& !"".equalsIgnoreCase(currRid)) {
						currUploadRid = currRid;
						// Both this check and the shared-set check below stop a repeated message
						// from sharing the same record twice.
						if(!rtu.recordAndTrackIsUpload(currRid)){//防止重复回调操作
							DBDao.recordIsUpload(currRid, 2);
							if (!Constants.currUploadRid.contains(currRid)) {
								circleApi.addShareDy(currRid,this, 3444444);
								synchronized (DBDao) {
									Constants.currUploadRid.add(currUploadRid);
								}
							}
						}
					}
					// 记录并上传记录
					if (NetworkUtils.isNetwork(this)&&notUplpadRecords!=null && notUplpadRecords.size() > currIndex ) {
						rtu.uploadRecord(this, notUplpadRecords.get(currIndex));
					}
				}
				break;
			}

			// currIndex is advanced before anything else. On success the tracks for the returned
			// id are uploaded; on OBJECT_ALREADY_EXISTS the tracks for the record just sent, at
			// currIndex - 1, are uploaded instead.
			case 7: { // 上传轨迹返回的数据
				currIndex++;
				String jsonContent = (String)objects[1];
			    JSONObject json = new JSONObject(jsonContent);
				boolean upLoadIsSuccess = json.getBoolean("success");
				String rid = jsonUtils.getString(json, "recordId");
				if (upLoadIsSuccess) {						
					if (NetworkUtils.isNetwork(this)) {
						rtu.uploadTrackList(this, rid ,Constants.uid);
					}
				} else {
					String errorMsg = json.getString("errorMessage");
					if ("OBJECT_ALREADY_EXISTS".equals(errorMsg)) {
						// After the increment, currIndex - 1 is the record just sent; e.g. with 3
						// queued and currIndex now 3, index 2 is used.
						if(NetworkUtils.isNetwork(this) && notUplpadRecords.size() >= currIndex){//防止重复回调不能上传错误
							rtu.uploadTrackList(this, notUplpadRecords.get(currIndex -1),Constants.uid);
						}
					}
				}
				break;
			}
			case 9:
				// Today's date is saved before parsing, so even a failed reply stops further
				// checks today.
				VersonUtils.setLastGetNewVersonDate(new Date(System.currentTimeMillis()), this);//保存每次获取更新的时间标识
				String getVersonContent = (String) objects[1];
				JSONObject dataObject = new JSONObject(getVersonContent);
				success = dataObject.getBoolean("success");
				if (success) {
					JSONArray	 array = dataObject.getJSONArray("data");
					// A non-empty data array stores the new version and URL and offers a download
					// unless one is already running; an empty array resets to the installed
					// version and an empty URL.
					if (array!=null && array.length()>0) {
						JSONObject jsonObject = array.getJSONObject(0);
						String newVerson = jsonObject.getString("version");
						String downloadUrl = jsonObject.getString("downloadUrl");
						String description = jsonObject.getString("description");
						// The Java regex "\\\\n" matches a literal backslash followed by n, so
						// escaped line breaks in the description become real newlines.
						description = description.replaceAll("\\\\n", "\n");	
						description = description.trim();
						VersonUtils.setLocalCurrVerson(this, newVerson);						
						VersonUtils.setNewVersonDownLoadURL(this, downloadUrl);
						if (!Constants.isDownloadingVersonUpdate) { // 检测是否存在下载过程,如果有，就不再下载
							VersonUtils.installOrDownLoadNewVersonFile(this,newVerson, description, downloadUrl,true);
						}
					}else{
						String appVersion=rtu.getAppVersion(this);
						VersonUtils.setLocalCurrVerson(this, appVersion);
						VersonUtils.setNewVersonDownLoadURL(this, "");
					}
				}
				break;
			
			// First asks the server which of the same local ids can be deleted (code 18), then
			// merges the returned records into the database with code 6 for the completion
			// callback.
			case 4: //获取最近的记录
				JSONArray recordJson2 = new JSONArray(recordIDList);
				ugds.getDelRecord(Constants.uid, recordJson2.toString(), this, 18);//刷新数据之前，先把无效数据删除				
				String myData = (String) objects[1];
				if (myData!=null && !"".equals(myData)) {
					recordJson = new JSONObject(myData); 
					jsonArray = recordJson.getJSONArray("data");
					success = recordJson.getBoolean("success");
				    if(success && jsonArray.length()!=0){
				    	rtu.addRecordListToDB(jsonArray ,this,  6);
				    	}
				}
				break;

			case 18://获取数据库中无效数据的回调
				data = (String) objects[1];
				// The weather request runs on every code 18 reply, even when the body is empty.
				sportFragment.requestAqi(); //获取天气
				if (data!=null && !"".equals(data)) {
					recordJson = new JSONObject(data); 
					jsonArray = recordJson.getJSONArray("data");
					success = recordJson.getBoolean("success");
					// Only ids whose tracks are already marked uploaded are deleted; afterwards a
					// broadcast asks the sport index to reload.
					if(success && jsonArray.length()>=1){
						List<String> list = new ArrayList<String>();
					    for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							String resultRid = object.getString("recordId");
							boolean isUpload = DBDao.getTrackIsUpload(resultRid);
							if (isUpload) {
								list.add(resultRid);
							}
						}
					    DBDao.deleteRecordByRid(list);
					    Intent intent = new Intent();
					    intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
					    this.sendBroadcast(intent);
					 }
				}
				break;

			case 6://上传记录
				data = (String) objects[1];
				// Only the literal "success" triggers the refresh broadcast; "failure" and other
				// values do nothing.
				if ("success".equals(data)) { // 上传记录成功				
					Intent intent = new Intent();
					intent.setAction(Constants.UPDATE_SPORT_INDEX_DATA);
					this.sendBroadcast(intent);
				} else if ("failure".equals(data)) { // 上传记录失败
				}
				break;
				
			// A successful share is only logged; nothing else depends on this reply.
			case 3444444: //分享运动动态的回调
				if (objects.length > 0 && objects[1] != null && objects[1] instanceof String) {
					String datas = objects[1].toString();
					try {
						JSONObject jsonStr = new JSONObject(datas);
						success = jsonStr.getBoolean("success");					
						if (success) {						
							Log.e("share_dynamic-->", "运动记录上传完成");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 1006: // 修改资料
				if (objects.length > 0 && objects[1] != null && objects[1] instanceof String) {
					String datas = objects[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						success = json.getBoolean("success");
						if (success) {
							// Only the first data element is parsed into the logged-in user, and
							// the modify_userinfo broadcast tells other screens to reload it.
							JSONArray dataArray = json.getJSONArray("data");
							JSONObject eachObj = (JSONObject) dataArray.get(0);
							AccountParseJson.parseUserJson( this,	MyApplication.getInstance().getLoginUserInfo(), eachObj);//更新本地的用户信息
							Intent intent = new Intent();
							intent.setAction("com.action.modify_userinfo");
							sendBroadcast(intent);
						} else {
							// Error codes 400, 404 and 805 each show their own message; any other
							// code shows nothing.
							int currErrorCode = json.getInt("errorCode");
							if (currErrorCode == 400) {
								UIThreadUtils.runOnUiThread(this, "userId 为空的情况下");
							} else if (currErrorCode == 404) {
								UIThreadUtils.runOnUiThread(this,"更新用户信息失败");
							} else if (currErrorCode == 805) {
								UIThreadUtils.runOnUiThread(this, "若验证码不相等");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case 1313: // 将客服信息缓存到本地
				if (objects.length > 0 && objects[1] != null && objects[1] instanceof String) {
					String datas = objects[1].toString();
					try {
						JSONObject facejson = new JSONObject(datas);
						success = facejson.getBoolean("success");
						if (success) {
							JSONArray dataArray = facejson.getJSONArray("data");
							if (dataArray != null && dataArray.length() > 0) {
								JSONObject eachObj = (JSONObject) dataArray.get(0);
								// optInt gives 0 and optString gives "" for missing keys, so a
								// partial reply still produces a user object.
								int userId = eachObj.optInt("userId");
								String logoUrl = eachObj.optString("logoUrl");
								eachObj.optString("userName");
								String nickName = eachObj.optString("nickName");
								String gender = eachObj.optString("gender");
								// 新建用户对象
								serviceUserInfo = new UserInfo();
								serviceUserInfo.setUserId(userId + "");
								serviceUserInfo.setLogoUrl(logoUrl);
								serviceUserInfo.setNickName(nickName);
								serviceUserInfo.setGender(gender);
								// Map
								Map<String, String> map = new HashMap<String, String>();
								map.put("logoUrl", logoUrl);
								map.put("nickName", nickName);
								map.put("userId", userId + "");
								map.put("gender", gender);
								// 存入json
								JSONObject jsonUser = new JSONObject(map);
								// Cached under the user id in the same preferences file and with
								// the same keys that getCustomerServiceUser reads back; commit
								// writes synchronously.
								getSharedPreferences("ChatUserInfoList",Activity.MODE_PRIVATE).edit().putString(userId + "",jsonUser.toString()).commit();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						UIThreadUtils.runOnUiThread(this, getResources().getString(R.string.json_parse_failed));
					}
				}
				break;
			default:
				break;
			}
		}
	}catch(Exception e){
		e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Looks the views up again on every focus change; circleFragment must already have a view,
		// which its committed add in onCreate provides.
		title_bar1 = (RelativeLayout) circleFragment.getView().findViewById(R.id.title_bar1);
		title_bar2 = (RelativeLayout) circleFragment.getView().findViewById(R.id.title_bar2);
		mWebView = (WebView) circleFragment.getView().findViewById(R.id.webview1);
	}

	/**
	 * 退出登录，结束当前页面
	 */
	public void logoff() {
		// The flag must be set before finish, because onDestroy reads it.
		isLogoff = true;
		finish();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first steps back through the circle page's web history; only when that
		// history is empty does it count toward exiting.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			currTime = Calendar.getInstance().getTimeInMillis();
			if (currTime - startTime <= EXIT_DURATION_MILLIS) {
				return super.onKeyDown(keyCode, event);
			} else {
				// The first press only shows the hint and stores its time; returning false skips
				// super, so the activity stays open.
				Toast.makeText(this, R.string.window_exit_app, Toast.LENGTH_SHORT).show();
				startTime = currTime;
				return false;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// 主页销毁方法
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Logs out of chat only when the manager reports a connection.
			if (EMChatManager.getInstance() != null && EMChatManager.getInstance().isConnected()) {
				EMChatManager.getInstance().logout();// 退出环信账号
			}
			if (myReceiver!=null&&isRegisterReceiver) {
				unregisterReceiver(myReceiver);
				isRegisterReceiver =false ;
			}
			myReceiver = null;
			Constants.currCityWeather = ""; // 天气缓存数据清空
			// Without logoff the app is treated as exiting: the GPS and callback services stop,
			// settings clear, the uploaded-id set empties and location stops.
			if (!isLogoff) {
				if (serviceIntent != null) {
					stopService(serviceIntent);
				}
				if (ServiceManager.isServiceRunning( this, "com.ixmevia.hipal.service.MyCallBack")) {
					ServiceManager.stopService(this,"com.ixmevia.hipal.service.MyCallBack",MyCallBack.class);
				}
				GlobalSettings.clear();
				getApplication().onTerminate();
				// Clears the shared set under the application's monitor.
				synchronized (getApplication()) {
					Constants.currUploadRid.clear();
				}
				LocationClient baiduClient = BaiDuLocationUtils.getmLocationClient();
				if (baiduClient !=null && baiduClient.isStarted()) {
					baiduClient.stop();
				}
			}
			// These cleanup steps run whether or not logoff was used.
			Constants.activitys.clear();
			deleteFileDir();
			SoundPlayUitls.getInstance(this).stopPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Outside the try block, so the daemon stops even if a cleanup step above threw.
		stopDaemonService();
	}

	/**
	 * 删除对应的文件序列
	 */
	public void deleteFileDir() {
	    // Recursively deletes four cache directories; all four deletes share one try, so an
	    // exception skips the deletes after it.
	    String userpath = Constants.Person_SETTING_PATH;
	    String circlepath = Constants.CREATE_CIRCLE_PATH;
	    String shotpath = Constants.image_path;
	    try {
	      File file = new File(userpath);
	      FileUtils.RecursionDeleteFile(file);

	      File file1 = new File(circlepath);
	      FileUtils.RecursionDeleteFile(file1);

	      File file2 = new File(shotpath);
	      FileUtils.RecursionDeleteFile(file2);

	      File file3 = new File(Constants.IMAGE_PATH);
	      FileUtils.RecursionDeleteFile(file3);
	    } catch (Exception e){
	      e.printStackTrace();
	    }
	}

	// 初始化弧形菜单的方法
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		// The overlay starts hidden; each menu item gets the menu and overlay so it can control
		// them.
		sport_path_hiden_bg.setVisibility(View.GONE);
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);
			// Each listener captures its own final copy of the index, which picks the action in
			// the switch.
			final int position = i;
			menu.addItem(item, arc_menu1, sport_path_hiden_bg,	new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (position) {
					case 0:
						Intent chatIntent = new Intent(NavigationActivity.this,ChatActivity.class);
						// Opens a chat with the configured customer-service id, which stays ""
						// until initFaceBack runs after login.
						chatIntent.putExtra("chatId", customerServiceId);
						chatIntent.putExtra("chatType", 1);
						Bundle b = new Bundle();
						// Passes the cached or fetched user object when available; otherwise only
						// the fallback name is sent.
						if (serviceUserInfo != null) {
							b.putSerializable("UserInfo",serviceUserInfo);
						} else {
							chatIntent.putExtra("userName", customerServiceName);
						}
						chatIntent.putExtras(b);
						startActivity(chatIntent);
						break;
					case 1:
						// Both branches ask for data with index 1; the circle tab is shown only
						// when it was hidden.
						if (!fragments.get(1).isHidden()) {
							listner.getData(1);
						}else{
							listner.getData(1);
							showFragment(1, fragmentManager.beginTransaction());
						}
						setTextAndBackgroundColor(1);
						setImage(1);
						umanager.umengActionEventCount(UMengManager.umengEventMenuCircle,
								NavigationActivity.this);
						sport_path_hiden_bg.setVisibility(View.GONE);
						NavigationHelper.getInstance().setArcMenu(arc_menu1);
						break;
					case 2:
						// Reuses the sport fragment's own click handling by passing its start
						// button.
						Button startBtn = (Button) sportFragment.getView().findViewById(R.id.sport_start_btn);
						sportFragment.onClick(startBtn);
						break;
					case 3:
						// Creating a circle needs a logged-in user and a uid other than "-100";
						// otherwise a not-logged-in toast is shown.
						if (MyApplication.getInstance().getLoginUserInfo()!=null && !Constants.uid.equals("-100")) {//登录才能操作
							Intent addIntent= new Intent(NavigationActivity.this, AddCircleActivity.class);
							startActivity(addIntent);
						} else {
							Toast.makeText(NavigationActivity.this, NavigationActivity.this.getResources().getString(R.string.public_not_login), Toast.LENGTH_SHORT).show();
						}
						break;
					case 4:
						Intent intetn=new Intent(NavigationActivity.this,FriendListActivity.class);
						startActivity(intetn);
						break;
					}

				}

				
			});
		}

	}

	@Override
	public void onClick(View v) {
		// Each tab button acts only when its fragment is hidden, so tapping the visible tab does
		// nothing; the left and more buttons only log an analytics event.
		switch (v.getId()) {
		case R.id.btn_left:
		case R.id.sport_toolbar_more_btn:
			umanager.umengActionEventCount(UMengManager.umengEventMenuShow, this);
			break;
		case R.id.sport_toolbar_dynamic_btn:
			if (fragments.get(0).isHidden()) {
				showFragment(0, fragmentManager.beginTransaction());
				setTextAndBackgroundColor(0);
				setImage(0);
				sport_path_hiden_bg.setVisibility(View.GONE);
				NavigationHelper.getInstance().setArcMenu(arc_menu1);
			} 
			break;
		case R.id.sport_toolbar_circle_btn:
			if (fragments.get(1).isHidden()) {
				// The circle fragment is told to reload with index 0 before it is shown.
				listner.getData(0);
				showFragment(1, fragmentManager.beginTransaction());
				setTextAndBackgroundColor(1);
				setImage(1);
				umanager.umengActionEventCount(UMengManager.umengEventMenuCircle,this);
				sport_path_hiden_bg.setVisibility(View.GONE);
				NavigationHelper.getInstance().setArcMenu(arc_menu1);
			} 
			break;
		case R.id.sport_toolbar_cheats_btn:
			if (fragments.get(2).isHidden()) {
				showFragment(2, fragmentManager.beginTransaction());
				setTextAndBackgroundColor(2);
				setImage(2);
				umanager.umengActionEventCount(UMengManager.umengEventMenuDiscover,this);
				sport_path_hiden_bg.setVisibility(View.GONE);
				NavigationHelper.getInstance().setArcMenu(arc_menu1);
			} 
			break;
		case R.id.sport_toolbar_plus_btn:
			if (fragments.get(3).isHidden()) {
				showFragment(3, fragmentManager.beginTransaction());
				setTextAndBackgroundColor(3);
				setImage(3);
				sport_path_hiden_bg.setVisibility(View.GONE);
				NavigationHelper.getInstance().setArcMenu(arc_menu1);
			} 
			break;
		case R.id.sport_path_hiden_bg:
			sport_path_hiden_bg.setVisibility(View.GONE);
			NavigationHelper.getInstance().setArcMenu(arc_menu1);
			break;
		default:
			break;
		}
	}

	public void closeLeftMenu() {

	};

	/**
	 * Shows fragment index, hides the rest and commits ftc; a transaction can be committed only
	 * once, so each call needs a new one.
	 */
	private void showFragment(int index, FragmentTransaction ftc) {
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				if (index != i) {
					ftc.hide(fragments.get(i));
				} else {
					ftc.show(fragments.get(i));
				}
			}
			ftc.commit();
		}
	}
	
	// 修改toolbar被选中后的字体颜色及背景颜色
	private void setTextAndBackgroundColor(int index) {
		// Only text colors change: the selected index gets #0098e6 and the other three get
		// #696969.
		if (linearLayouts != null && imageViews != null && textViews != null) {
			for (int i = 0; i < linearLayouts.size(); i++) {
				if (index == i) {
						textViews.get(i).setTextColor(Color.parseColor("#0098e6"));
				}else{
					textViews.get(i).setTextColor(Color.parseColor("#696969"));
				}
			}
		}
	}

	/**
	 * Each case sets the selected icon for that index and the unselected icons of the other three;
	 * an index outside 0 to 3 changes nothing.
	 */
	private void setImage(int index) {
		if (imageViews != null) {
			switch (index) {
			case 0:
				imageViews.get(0)
						.setImageResource(R.drawable.sport_toolbar_mysport_ico);
				imageViews.get(1)
						.setImageResource(R.drawable.sport_toolbar_circle_no_ico);
				imageViews.get(2)
						.setImageResource(R.drawable.cheats_normal);
				imageViews.get(3)
						.setImageResource(R.drawable.mores_normal);
				break;
			case 1:
				imageViews.get(1).setImageResource(
						R.drawable.sport_toolbar_circle_ico);
				imageViews.get(0)
						.setImageResource(R.drawable.sport_toolbar_mysport_no_ico);
				imageViews.get(2)
						.setImageResource(R.drawable.cheats_normal);
				imageViews.get(3)
						.setImageResource(R.drawable.mores_normal);
				break;
			case 2:
			imageViews.get(2).setImageResource(R.drawable.cheats_checked);
				imageViews.get(0)
						.setImageResource(R.drawable.sport_toolbar_mysport_no_ico);
				imageViews.get(1)
						.setImageResource(R.drawable.sport_toolbar_circle_no_ico);
				imageViews.get(3)
						.setImageResource(R.drawable.mores_normal);
				break;
			case 3:
				imageViews.get(3).setImageResource(R.drawable.mores_checked);
				imageViews.get(0)
						.setImageResource(R.drawable.sport_toolbar_mysport_no_ico);
				imageViews.get(1)
						.setImageResource(R.drawable.sport_toolbar_circle_no_ico);
				imageViews.get(2)
						.setImageResource(R.drawable.cheats_normal);
				break;
			default:
				break;
			}
		}	
	}

	@Override
	public Context getContext() {
		// Returns the application context, which the handler uses for its network check.
		Context context = MyApplication.getInstance();
		return context;
	}

	/**
	 * Created with the activity on the main thread, so its messages run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_RECORD: // 从网络上获取所有有数据的轨迹记录，用于更新数据库
				if (NetworkUtils.isNetwork(getContext())
						&& !"-100".equalsIgnoreCase(Constants.uid)) {
						// Reads every local record id for the user and sends the list as a JSON
						// array with request code 4.
						recordIDList = rtu.getAllRecordID(Constants.uid);
					if (recordIDList!=null) {
						JSONArray recordJson = new JSONArray(recordIDList);
						ugds.getRecord(Constants.uid, recordJson.toString(),NavigationActivity.this, 4);
					}
				}
				break;
			case UPLOAD_RECORD: // 从数据库拿到轨迹数据记录，并将它上传到平台
				if (notUplpadRecords!=null && notUplpadRecords.size() > currIndex) {
					// Subscribes to upload messages (answered as code 3) before uploading the
					// record at currIndex.
					rtu.receiveMqttMsg(Constants.uid, NavigationActivity.this);
					rtu.uploadRecord(NavigationActivity.this,notUplpadRecords.get(currIndex));
				}
				break;
			case GET_REQUEST_IMAGE_CODE: // 头像上传完成，更新用户资料
				String json = msg.getData().getString("userimgjson");
				parseAvatarJson(json);
				break;
			case 1009:
				// Shows the badge with the list size only when there are entries; an empty list
				// leaves the badge as it was.
				if (circleMessageList!=null && circleMessageList.size()>0) {
					tv_message_count.setVisibility(View.VISIBLE);
					tv_message_count.setText(circleMessageList.size()+"");
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		umanager.umengOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		umanager.umengOnResume(this);
		// Hides the overlay on return and rebroadcasts the unread count; chat-manager exceptions
		// are only logged.
		sport_path_hiden_bg.setVisibility(View.GONE);
		try {
			int unreadMsgsCount = EMChatManager.getInstance().getUnreadMsgsCount();
			sendUnReadMsgReceiver(unreadMsgsCount);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("NavigationActivity  onresumeError");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the three values that getInstanceState restores on recreation.
		outState.putSerializable("userinfo", MyApplication.getInstance().getLoginUserInfo());
		outState.putString("currCityWeather", Constants.currCityWeather);
		outState.putString("uid", Constants.uid);
	}

	public void getInstanceState(Bundle outState) {
		if (outState != null) {
			UserInfo user = (UserInfo) outState.getSerializable("userinfo");
			String currCityWeather = outState.getString("currCityWeather");
			String uid = outState.getString("uid");
			// Restores only when all three values are present, so a partial bundle leaves the
			// current globals unchanged.
			if (user != null && currCityWeather != null	&& uid != null) {
				MyApplication.getInstance().setLoginUserInfo(user);
				Constants.uid = uid;
				Constants.currCityWeather = currCityWeather;
			}
		}

	}

	/**
	 * 圈子页数据刷新回调接口
	 */
	public interface MyFragmenListener {
		/**
		 * Receives 0 from the toolbar button and 1 from the arc menu item.
		 */
		public void getData(int index);
	}

	/**
	 * 发送未读消息数广播
	 */
	public void sendUnReadMsgReceiver(int count) {
		// Sends the count as a string extra on the chat count action, from onResume and from
		// MyReceiver.
		Intent intent = new Intent("com.action.chat.count");
		intent.putExtra("count", count + "");
		sendBroadcast(intent);
	}
	
	private FriendAPI friendApi;
	/**
	 * Empty until initFaceBack reads the configured id after login.
	 */
	private String customerServiceId = "";//（客服的ID），从配置文件中设置  
	private UserInfo serviceUserInfo = null;  //客服UserInfo对象：从配置文件中得到客服ID后，从本地或网络进行查找
	/**
	 * Gets the fixed fallback name only when the id is missing, or when the user is neither cached
	 * nor reachable.
	 */
	private String customerServiceName = "";//（客服名字），如果没有获取成功，则名字设置为 客服
	private String from = "";
	/**
	 * Set in initObject from the launch extra and later given the uploaded logo URL in
	 * parseAvatarJson.
	 */
	UserInfo get_extra_userinfo = null;
	
	/**
	 * 显示界面时进行客服信息的获取或更新操作
	 */
	private void initFaceBack(){
		// Resolves the customer-service user: first from the local cache, then over the network
		// with code 1313, and otherwise with the fallback name. After a network request,
		// serviceUserInfo stays null until the reply arrives.
		friendApi = new FriendAPI();
		customerServiceId = AppConfig.getDefaultCustomerServiceId();
		if(!TextUtils.isEmpty(customerServiceId)){
			serviceUserInfo = getCustomerServiceUser(customerServiceId);
			if(serviceUserInfo == null){//如果本地没有，则从网络上获取
				if(NetworkUtils.isNetwork(this)){//如果网络可用，则从网络上获取
					friendApi.getMemberDetail(Constants.uid, customerServiceId, this, 1313);
				}else{//如果网络不可用，且本地没有，则设置为 [ 客服 ]
					customerServiceName = "号朋客服";
				}
			}
		}else{//默认客服id没有找到
			customerServiceName = "号朋客服";
		}
	}
	
	/**
	 * 客服信息 缓存
	 * @param uid
	 * @return
	 */
	private UserInfo getCustomerServiceUser(String uid){
		UserInfo result = null;
		// The empty default means a missing key returns null; JSON errors are swallowed and also
		// give null.
		String localUserInfo = getSharedPreferences("ChatUserInfoList",MODE_PRIVATE).getString(uid, "");
		if(localUserInfo != null&& localUserInfo.length() > 0){
			try{
				JSONObject json = new JSONObject(localUserInfo );
				if(json != null){
					String logoUrl = json.optString("logoUrl");
					String nickName = json.optString("nickName");
					String userId = json.optString("userId");
					String gender = json.optString("gender");
					result = new UserInfo();
					result.setLogoUrl(logoUrl);
					result.setNickName(nickName);
					result.setUserId(userId);
					result.setGender(gender);
				}
			}catch(Exception e){
				
			}
		}
		return result;
	}
	
	/**
	 * 解析头像上传结果并更新用户资料
	 * 
	 * @param rootJson
	 */
	public void parseAvatarJson(String rootJson) {
		// When successful, takes the url of the last data element (with two elements, the second
		// url is used), stores it as the logo and sends the profile with code 1006; failures map
		// known error codes to toasts.
		if (rootJson != null) {
			try {
				JSONObject json = new JSONObject(rootJson);
				boolean success = json.getBoolean("success");
				if (success) {
					String url = "";
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject itemJson = (JSONObject) array.get(i);
						url = itemJson.getString("url");
					}
					get_extra_userinfo.setLogoUrl(url);
					String userInfoJson = JSON.toJSONString(get_extra_userinfo);
					new AccountAPI().simpleModifyUserInfo(userInfoJson, get_extra_userinfo.getCaptcha(),this, 1006);
				}
				// Error codes other than the four listed show nothing.
				if (!success) {
					int errCode = json.getInt("errorCode");
					if (errCode == 400) {
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "用户名为空");
					} else if (errCode == 801) {
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "email/phone 已经在系统中注册过");
					} else if (errCode == 417) {
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "生成userId错误");
					} else if (errCode == 500) {
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(), "创建UserInfo错误");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 启动守护进程
	 */
	private void startDaemonService(){
		// Started from onCreate and stopped by stopDaemonService at the end of onDestroy.
		Intent intent = new Intent(this , DaemonService2.class);
		startService(intent);
	}
	/**
	 * 强制关闭守护进程
	 */
	private void stopDaemonService(){
		Intent intent = new Intent(this , DaemonService2.class);
		stopService(intent);
	}
}
