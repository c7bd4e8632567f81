/*
 * Lets the user post one of four kinds of content to a group: text, text with an image, one stored
 * sport record, or a new activity. The mode comes from the Intent extra and decides which views
 * are looked up, which layout is shown and which branch startRelease and onItemClick take. The
 * sure button starts a request and disables itself; replies come back through resultBack keyed by
 * the integer flag given with each call, and image uploads report first to the handler, which then
 * sends the share (flag 16) or create-activity (flag 14) request. An activity with no image takes
 * two calls, createEvent (12321) and then shareEvent (123221). Every successful path opens
 * CircleDynamicActivity2 with the parsed dynamics under "data" and finishes this screen.
 */
package com.ixmevia.hipal.modules.circle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.bean.HistoryEntity;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.adapter.CircleReleaseImageAdapter;
import com.ixmevia.hipal.modules.circle.adapter.PublicSportsHistoryAdapter;
import com.ixmevia.hipal.modules.circle.data.JudgeDate;
import com.ixmevia.hipal.modules.circle.data.ScreenInfo;
import com.ixmevia.hipal.modules.circle.data.WheelMain;
import com.ixmevia.hipal.modules.circle.view.MyGridView;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.CircleUploadImageUtils;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CircleCommonRelease.java :圈子统一分享/发布界面
 */
public class CircleCommonRelease extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Static, so every instance shares one list. initObject empties it on each create and adds
	 * back a single "addImageButton" entry, which onItemClick treats as the add button. A size
	 * above 1 therefore means at least one real image is in the list.
	 */
	public static List<ImageItemEntity> imageList = new ArrayList<ImageItemEntity>();

	/**
	 * 当前界面标志
	 */
	private String currentTag = "";

	private TextView circle_release_title_tv;
	private LinearLayout circle_release_text_layout;
	private LinearLayout circle_release_image_layout;
	private LinearLayout circle_release_history_layout;
	private LinearLayout circle_release_activity_layout;
	private Button circle_release_back_btn;
	private Button circle_release_sure_btn;
	private Button circle_release_image_add_btn;
	private EditText circle_release_text_edit;
	private EditText circle_release_image_edit;
	private EditText circle_release_history_edit;
	private GridView circle_release_image_list;

	private MyGridView circle_release_activity_list;
	private LinearLayout circle_release_activity_start_time;
	private LinearLayout circle_release_activity_end_time;
	private LinearLayout circle_release_activity_sign_time;
	private TextView circle_release_activity_start_time_tv;
	private TextView circle_release_activity_end_time_tv;
	private TextView circle_release_activity_sign_time_tv;
	private EditText circle_release_activity_name_input;
	private EditText circle_release_activity_locale_input;
	private EditText circle_release_activity_explain_input;
	/**
	 * Pattern of the text shown in the three time fields. startRelease parses those fields with it
	 * and getTimeWindow uses it to seed the picker, so the field text must keep this shape.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Shared by all pickers. getTimeWindow only moves it when a field's text parses, so a field
	 * with other text opens the picker at the last parsed time, or at creation time if none has
	 * parsed.
	 */
	private Calendar calendar = Calendar.getInstance();// 日历
	/**
	 * Rebuilt by every getTimeWindow call. The OK listener reads this field rather than a local,
	 * so it takes the time from the wheel of the most recently built dialog.
	 */
	private WheelMain wheelMain;

	private ListView circle_release_history_item;
	private TextView circle_release_not_history_tv;

	/**
	 * One waiting dialog for every request. Each request shows it only if it is not already
	 * showing, and resultBack and the handler dismiss it first thing.
	 */
	private WaitingProgressDialog myDialog;

	private String groupId;
	private CircleAPI circleAPI;

	private JsonUtils jsonUtils;
	/**
	 * Message of the leave-confirmation dialog. initData swaps it for the activity text in
	 * activity mode.
	 */
	private String message = "";

	private CircleReleaseImageAdapter imageAdapter;
	private CircleReleaseImageAdapter activityAdapter;
	private PublicSportsHistoryAdapter sportHistoryAdapter;
	/**
	 * Ids of the chosen sport records. onItemClick keeps no more than one, and startRelease shares
	 * only rids.get(0), so the list acts as a single selection.
	 */
	private List<String> rids;
	/**
	 * Filled in initData in the fixed order text, image, history, activity. setLayoutVisibility
	 * takes its indices from that order.
	 */
	private List<LinearLayout> layouts;
	private RecordAndTrackUtils rtu;
	private List<Map<String, Object>> allRecord;
	/**
	 * Flat rows of the history list: one HistoryEntity per day, followed by that day's
	 * RecordEntity items. ListView positions index straight into it.
	 */
	private List<Object> historyData;
	/**
	 * Handles only what 15, whose obj must be a List<String>. A null or empty list dismisses the
	 * waiting dialog, re-enables the sure button and shows a toast, and nothing is posted.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				try {
					switch (msg.what) {
					// The obj list comes from the upload helper that startRelease creates with
					// this handler, and it is handed on unchanged as the image list of the next
					// request.
					case 15:
						if (myDialog != null && myDialog.isShowing()) {
							myDialog.dismiss();
						}
						@SuppressWarnings("unchecked")
						List<String> res = (List<String>) msg.obj;
						if (res != null && res.size() > 0) {
							// Image mode: posts the trimmed caption together with the uploaded
							// image list, and the reply comes back under flag 16.
							if (currentTag.equalsIgnoreCase(Constants.RELEASE_IMAGE)) {// 圖片
								String content = circle_release_image_edit.getText().toString().trim();
								JSONObject json = CircleShareUtils.getShareTextOrImageParams(groupId, Constants.uid, content, res);
								circleAPI.circleShareTextOrImage(json.toString(), CircleCommonRelease.this, 16);
							} else if (currentTag.equalsIgnoreCase(Constants.RELEASE_ACTIVITY)) {
								// Activity mode reads the same fields startRelease already
								// checked. The locale and explain texts are not trimmed here
								// either.
								String start_time = circle_release_activity_start_time_tv.getText().toString().trim();
								String end_time = circle_release_activity_end_time_tv.getText().toString().trim();
								String sign_time = circle_release_activity_sign_time_tv.getText().toString().trim();
								String activity_name = circle_release_activity_name_input.getText().toString().trim();
								String activity_locale = circle_release_activity_locale_input.getText().toString();
								String activity_explain = circle_release_activity_explain_input.getText().toString();

								JSONObject json = CircleShareUtils.getCreateActivityJson(start_time, end_time, sign_time, activity_name, activity_locale, activity_explain);

								if (json != null) {
									// Shown again because this case dismissed the dialog above
									// while the create request is still to come.
									if (myDialog != null && !myDialog.isShowing()) {
										myDialog.show();
									}
									RequestParams params = CircleShareUtils.getCreateActivityParams(groupId, Constants.uid, json.toString(), res);
									// The reply comes back as flag 14, which resultBack treats as
									// an activity created with images.
									circleAPI.circleCreateActivity(params, CircleCommonRelease.this, 14);
								}
							}
						} else {
							circle_release_sure_btn.setEnabled(true);
							Toast.makeText(CircleCommonRelease.this, "图片上传失败,请重试..", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Exceptions are only printed, so nothing reaches the user from this path.
					System.out.println("error098-->" + e.toString());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_common_release);

		initObject();
		getIntentValue();
		initView();
		initData();
		initListener();
	}

	/**
	 * Resets the shared image list to the placeholder alone, then creates the helpers and the
	 * waiting dialog that later steps assume are not null.
	 */
	private void initObject() {
		if (imageList != null) {
			if (imageList.size() > 0) {
				imageList.clear();
			}
			imageList.add(new ImageItemEntity("addImageButton", false));
		}
		layouts = new ArrayList<LinearLayout>();
		rids = new ArrayList<String>();
		rtu = new RecordAndTrackUtils(this);
		circleAPI = new CircleAPI();
		jsonUtils = new JsonUtils();
		myDialog = new WaitingProgressDialog(this);
		message = getResources().getString(R.string.public_circle_depart_share);
	}

	/**
	 * Rebuilds layouts on each call so the indices passed to setLayoutVisibility stay 0 to 3. A
	 * tag that matches no mode leaves every layout as inflated and the title unset.
	 */
	private void initData() {
		if (layouts != null) {
			if (layouts.size() > 0) {
				layouts.clear();
			}
			layouts.add(circle_release_text_layout);
			layouts.add(circle_release_image_layout);
			layouts.add(circle_release_history_layout);
			layouts.add(circle_release_activity_layout);// 活动布局
		}
		if (currentTag.equals(Constants.RELEASE_TEXT)) {
			circle_release_title_tv.setText("发布文字");
			setLayoutVisibility(0);
		} else if (currentTag.equals(Constants.RELEASE_IMAGE)) {
			circle_release_title_tv.setText("发布图片");
			setLayoutVisibility(1);
			// The adapter wraps the shared static list, so changes made to imageList show up when
			// onResume sets the adapter again.
			imageAdapter = new CircleReleaseImageAdapter(this, imageList, circle_release_image_list);
			circle_release_image_list.setAdapter(imageAdapter);
			circle_release_image_list.setOnItemClickListener(this);
		} else if (currentTag.equals(Constants.RELEASE_HISTORY)) {
			circle_release_title_tv.setText("发布运动记录");
			setLayoutVisibility(2);
			initHistoryData();
		} else if (currentTag.equals(Constants.RELEASE_ACTIVITY)) {
			message = getResources().getString(R.string.public_circle_depart_activity);// 修改返回提示
			circle_release_title_tv.setText("发布活动");
			circle_release_sure_btn.setText("发布");
			setLayoutVisibility(3);// 如果是活动的话只显示活动布局
			// Activity mode reuses the image adapter type over the same imageList, but shows it in
			// the activity grid.
			activityAdapter = new CircleReleaseImageAdapter(this, imageList, circle_release_image_list);
			circle_release_activity_list.setAdapter(activityAdapter);
			circle_release_activity_list.setOnItemClickListener(this);
		}
	}

	/**
	 * 根据不同的页面显示隐藏不同的布局
	 * 
	 * @param selectedIndex
	 */
	private void setLayoutVisibility(int selectedIndex) {
		// Shows only the layout at selectedIndex and sets every other one to GONE. For example, 2
		// leaves only the history layout visible, and an index outside 0 to 3 hides them all.
		if (layouts != null && layouts.size() > 0) {
			for (int index = 0; index < layouts.size(); index++) {
				if (selectedIndex == index) {
					layouts.get(index).setVisibility(View.VISIBLE);
				} else {
					layouts.get(index).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Holds rtu's lock while it reads the records. Each map must carry "date" as String,
	 * "mileageTotle" as Double, "timeTotle" as Long and "recordList" as a List of RecordEntity, or
	 * the casts fail. For example, two days with 3 and 1 records give six rows: H,R,R,R,H,R.
	 */
	private void initHistoryData() {
		synchronized (rtu) {
			sportHistoryAdapter = new PublicSportsHistoryAdapter(this, true, rids);
			allRecord = rtu.getHistoryByUid(Constants.uid);
			historyData = new ArrayList<Object>();
			if (allRecord != null && allRecord.size() > 0) {
				for (int index = 0; index < allRecord.size(); index++) {
					Map<String, Object> map = allRecord.get(index);
					String date = (String) map.get("date");
					double mileageTotle = (Double) map.get("mileageTotle");
					long timeTotle = (Long) map.get("timeTotle");
					@SuppressWarnings("unchecked")
					List<RecordEntity> recordList = (List<RecordEntity>) map.get("recordList");
					HistoryEntity histroyEntiry = new HistoryEntity();
					histroyEntiry.setDate(date);
					histroyEntiry.setMileageTotle(mileageTotle);
					histroyEntiry.setTimeCost(timeTotle);
					historyData.add(histroyEntiry);
					historyData.addAll(recordList);
				}
				circle_release_not_history_tv.setVisibility(View.GONE);
				circle_release_history_item.setVisibility(View.VISIBLE);
				// There is something to share, so the button is enabled and the list is wired up.
				// The else branch disables the button, because with no rows rids can never be
				// filled.
				circle_release_sure_btn.setEnabled(true);
				sportHistoryAdapter.setHistoryData(historyData);
				circle_release_history_item.setDivider(null);
				circle_release_history_item.setOnItemClickListener(this);
				circle_release_history_item.setAdapter(sportHistoryAdapter);
			} else {
				circle_release_sure_btn.setEnabled(false);
				circle_release_not_history_tv.setVisibility(View.VISIBLE);
				circle_release_history_item.setVisibility(View.GONE);
				return;
			}
		}
	}

	/**
	 * 获取从上一个界面传递过来的值
	 */
	private void getIntentValue() {
		// Both extras may be absent. The equals calls on currentTag in initView and the methods
		// after it need the release-type extra to be present.
		Intent intentValue = getIntent();
		currentTag = intentValue.getStringExtra(Constants.RELEASE_TYPE);
		groupId = intentValue.getStringExtra("groupId");
	}

	@Override
	public void initView() {
		super.initView();
		circle_release_title_tv = (TextView) findViewById(R.id.circle_release_title_tv);
		circle_release_back_btn = (Button) findViewById(R.id.circle_release_back_btn);
		circle_release_sure_btn = (Button) findViewById(R.id.circle_release_sure_btn);
		circle_release_image_add_btn = (Button) findViewById(R.id.circle_release_image_add_btn);
		circle_release_text_layout = (LinearLayout) findViewById(R.id.circle_release_text_layout);
		circle_release_image_layout = (LinearLayout) findViewById(R.id.circle_release_image_layout);
		circle_release_history_layout = (LinearLayout) findViewById(R.id.circle_release_history_layout);
		circle_release_activity_layout = (LinearLayout) findViewById(R.id.circle_release_activity_layout);
		circle_release_text_edit = (EditText) findViewById(R.id.circle_release_text_edit);
		circle_release_image_edit = (EditText) findViewById(R.id.circle_release_image_edit);
		circle_release_history_edit = (EditText) findViewById(R.id.circle_release_history_edit);
		circle_release_history_item = (ListView) findViewById(R.id.circle_release_history_item);
		circle_release_not_history_tv = (TextView) findViewById(R.id.circle_release_not_history_tv);
		/**
		 * 判断是不是图片发布界面
		 */
		if (currentTag.equals(Constants.RELEASE_IMAGE)) {
			circle_release_image_list = (GridView) findViewById(R.id.circle_release_image_list);
		}
		/**
		 * 判断是不是活动
		 */
		if (currentTag.equals(Constants.RELEASE_ACTIVITY)) {
			circle_release_activity_list = (MyGridView) findViewById(R.id.circle_release_activity_list);
			circle_release_activity_name_input = (EditText) findViewById(R.id.circle_release_activity_name_input);
			circle_release_activity_locale_input = (EditText) findViewById(R.id.circle_release_activity_locale_input);
			circle_release_activity_explain_input = (EditText) findViewById(R.id.circle_release_activity_explain_input);
			circle_release_activity_start_time = (LinearLayout) findViewById(R.id.circle_release_activity_start_time);
			circle_release_activity_end_time = (LinearLayout) findViewById(R.id.circle_release_activity_end_time);
			circle_release_activity_sign_time = (LinearLayout) findViewById(R.id.circle_release_activity_sign_time);
			circle_release_activity_start_time_tv = (TextView) findViewById(R.id.circle_release_activity_start_time_tv);
			circle_release_activity_end_time_tv = (TextView) findViewById(R.id.circle_release_activity_end_time_tv);
			circle_release_activity_sign_time_tv = (TextView) findViewById(R.id.circle_release_activity_sign_time_tv);
		}

	}

	/**
	 * Formats the calendar as zero-padded year-month-day hour:minute and writes it into all three
	 * time fields. One is added to MONTH because Calendar months start at 0. For example, month 3
	 * and minute 5 give "03-" and "05".
	 */
	private void initTime() {
		int year = calendar.get(Calendar.YEAR);
		int month = (calendar.get(Calendar.MONTH) + 1);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String ys = year + "-";
		String Ms = month + "-";
		String ds = day + " ";
		String hs = hour + ":";
		String ms = minute + "";
		if (month < 10) {
			Ms = "0" + Ms;
		}
		if (day < 10) {
			ds = "0" + ds;
		}
		if (hour < 10) {
			hs = "0" + hs;
		}
		if (minute < 10) {
			ms = "0" + ms;
		}
		String value = ys + Ms + ds + hs + ms;
		circle_release_activity_start_time_tv.setText(value);
		circle_release_activity_end_time_tv.setText(value);
		circle_release_activity_sign_time_tv.setText(value);
	}

	@Override
	public void initListener() {
		super.initListener();
		circle_release_back_btn.setOnClickListener(this);
		circle_release_sure_btn.setOnClickListener(this);
		circle_release_image_add_btn.setOnClickListener(this);
		// 活动
		if (currentTag.equals(Constants.RELEASE_ACTIVITY)) {
			circle_release_activity_start_time.setOnClickListener(this);
			circle_release_activity_end_time.setOnClickListener(this);
			circle_release_activity_sign_time.setOnClickListener(this);
		}
	}

	@Override
	public void resultBack(Object... args) {
		circle_release_sure_btn.setEnabled(true);
		int flag = (Integer) args[0];
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
		}
		switch (flag) {
		case 12:// 分享文字(无图片)
			if (args.length > 0 && args[1] != null && args[1] instanceof String) {
				String data = (String) args[1];
				// On success, addDynamicNotify turns the response into DynamicEntity items for the
				// next screen. On failure, only the listed error codes show a toast, and any other
				// code is silent.
				if (jsonUtils.getBoolean(data, "success")) {
					@SuppressWarnings("unchecked")
					ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(data, this);
					Intent intent = new Intent(this, CircleDynamicActivity2.class);
					Bundle b = new Bundle();
					b.putSerializable("data", addDynamicNotify);
					intent.putExtras(b);
					startActivity(intent);
					Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					int errorCode = jsonUtils.getErrorCode(data);
					// Codes 400, 500 and 801 have messages here. Flag 13 maps 809 instead of 801,
					// and flag 14 maps 814.
					switch (errorCode) {
					case 400:
						Toast.makeText(this, "分享失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
						break;
					case 500:
						Toast.makeText(this, "分享失败,服务器异常.", Toast.LENGTH_SHORT).show();
						break;
					case 801:
						Toast.makeText(this, "分享失败,获取对象错误.", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
			break;
		case 13:// 分享运动记录
			if (args.length > 0 && args[1] != null && args[1] instanceof String) {
				String data = (String) args[1];
				if (jsonUtils.getBoolean(data, "success")) {
					@SuppressWarnings("unchecked")
					ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(data, this);
					Intent intent = new Intent(this, CircleDynamicActivity2.class);
					Bundle b = new Bundle();
					b.putSerializable("data", addDynamicNotify);
					intent.putExtras(b);
					startActivity(intent);
					Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					int errorCode = jsonUtils.getErrorCode(data);
					switch (errorCode) {
					case 400:
						Toast.makeText(this, "分享失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
						break;
					case 500:
						Toast.makeText(this, "分享失败,服务器异常.", Toast.LENGTH_SHORT).show();
						break;
					case 809:
						Toast.makeText(this, "分享失败对象不存在.", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
			break;
		case 14:// 创建活动
			if (args.length > 0 && args[1] != null && args[1] instanceof String) {
				String data = (String) args[1];
				if (jsonUtils.getBoolean(data, "success")) {
					@SuppressWarnings("unchecked")
					ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(data, this);
					Intent intent = new Intent(this, CircleDynamicActivity2.class);
					Bundle b = new Bundle();
					b.putSerializable("data", addDynamicNotify);
					intent.putExtras(b);
					startActivity(intent);
					Toast.makeText(this, "创建活动成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					int errorCode = jsonUtils.getErrorCode(data);
					switch (errorCode) {
					case 400:
						Toast.makeText(this, "创建活动失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
						break;
					case 500:
						Toast.makeText(this, "创建活动失败,服务器异常.", Toast.LENGTH_SHORT).show();
						break;
					case 814:
						Toast.makeText(this, "创建活动失败,您没有权限在该号团内创建活动.", Toast.LENGTH_SHORT).show();
					default:
						break;
					}
				}
			}
			break;
		case 16:// 分享图片
			if (args.length > 0 && args[1] != null && args[1] instanceof String) {
				String data = (String) args[1];
				if (jsonUtils.getBoolean(data, "success")) {
					@SuppressWarnings("unchecked")
					ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(data, this);
					Intent intent = new Intent(this, CircleDynamicActivity2.class);
					Bundle b = new Bundle();
					b.putSerializable("data", addDynamicNotify);
					intent.putExtras(b);
					startActivity(intent);
					Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					int errorCode = jsonUtils.getErrorCode(data);
					switch (errorCode) {
					case 400:
						Toast.makeText(this, "分享失败,输入参数不合法.", Toast.LENGTH_SHORT).show();
						break;
					case 500:
						Toast.makeText(this, "分享失败,服务器异常.", Toast.LENGTH_SHORT).show();
						break;
					case 801:
						Toast.makeText(this, "分享失败,获取对象错误.", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			}
			break;
		case 12321:// 創建活動(no有圖)
			if (args.length > 0 && args[1] != null && args[1] instanceof String) {
				// Kept in a field because the later shareEvent reply (123221) checks it before
				// attaching dynamics.
				addEventDatas = args[1].toString();
				try {
					JSONObject json = new JSONObject(addEventDatas);
					if (json.getBoolean("success")) {
						String eventId = "";
						// Only the first element's eventId is used. An empty or missing array
						// leaves eventId as "" and the share request is still sent.
						JSONArray dataArray = json.getJSONArray("data");
						if (null != dataArray && dataArray.length() > 0) {
							// 只取第一条记录的eventId
							JSONObject eachObj = (JSONObject) dataArray.get(0);
							eventId = eachObj.optString("eventId");
						}
						List<String> groups = new ArrayList<String>();
						groups.add(groupId);
						// fastjson serialises the single group id as a JSON array, for example
						// ["g1"].
						String groupIds = JSON.toJSONString(groups);
						RequestParams params = new RequestParams();
						params.put("eventId", eventId);
						params.put("currentUserId", Constants.uid);
						params.put("groupIds", groupIds);

						// Second step of creating an activity without images: shares the new event
						// into the current group, and the reply comes back as 123221.
						circleAPI.shareEvent(params, this, 123221);

					} else {
						// getInt throws JSONException when errorCode is missing, which the catch
						// below turns into the parse-failure message.
						int errCode = json.getInt("errorCode");

						if (errCode == 400) {
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, "json 参数转换为Event 对象时，出现异常");
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, "userId/name为空的情况下");
						} else if (errCode == 804) {
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, "活动名称已存在");
						} else if (errCode == 811) {
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, "通过userId 不能在存储中得到对象");

						} else if (errCode == 500) {
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, " 创建Event错误");

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(CircleCommonRelease.this, getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		case 123221:// 活動分享到號團(no有圖)
			if (args.length > 0 && args[1] != null && args[1] instanceof String) {
				String datas = args[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					if (json.getBoolean("success")) {
						UIThreadUtils.runOnUiThread(CircleCommonRelease.this, "创建活动成功");
						Intent intent = new Intent(CircleCommonRelease.this, CircleDynamicActivity2.class);

						// Dynamics are attached only once a createEvent reply has been stored.
						// They are parsed from this shareEvent reply, not from the stored one.
						if (!TextUtils.isEmpty(addEventDatas)) {
							// 取得数据 ArrayList<DynamicEntity>
							@SuppressWarnings("unchecked")
							ArrayList<DynamicEntity> addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils.addDynamicNotify(datas, CircleCommonRelease.this);
							Bundle b = new Bundle();
							b.putSerializable("data", addDynamicNotify);
							intent.putExtras(b);
						}
						startActivity(intent);
						finish();

					} else {
						int errCode = json.getInt("errorCode");
						if (errCode == 400) {
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, "输入参数不合法");
						} else if (errCode == 814) {
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, "当前用户不在圈内或权限不够");
						} else if (errCode == 500) {
							UIThreadUtils.runOnUiThread(CircleCommonRelease.this, " 服务器异常");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(CircleCommonRelease.this, getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_release_back_btn:
			myShowDialog();
			break;
		case R.id.circle_release_sure_btn:
			startRelease();// 開始發佈
			break;
		case R.id.circle_release_image_add_btn:
			// After the scan screen closes, onResume sets the adapter again so the grid reflects
			// whatever is now in imageList.
			Intent intent = new Intent(CircleCommonRelease.this, ImageScanActivity.class);
			startActivity(intent);
			break;
		case R.id.circle_release_activity_start_time:
			// getTimeWindow returns a builder, and show() creates and shows the dialog in one
			// step. The chosen time is written back into the given TextView.
			getTimeWindow(circle_release_activity_start_time_tv, "选择开始时间").show();// 开始时间
			break;
		case R.id.circle_release_activity_end_time:
			getTimeWindow(circle_release_activity_end_time_tv, "选择结束时间").show();// 结束时间
			break;
		case R.id.circle_release_activity_sign_time:
			getTimeWindow(circle_release_activity_sign_time_tv, "选择报名截止时间").show();// 报名截止时间
			break;
		}
	}

	/**
	 * Confirming clears currentTag so a pending startRelease does nothing, then closes the screen.
	 * The cancel button has no listener and only dismisses the dialog.
	 */
	private void myShowDialog() {
		AlertDialog.Builder alertDialog = getAlertDialog(getResources().getString(R.string.window_title), message, getResources().getString(R.string.common_title_cancel), getResources().getString(
				R.string.common_title_confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						currentTag = "";
						finish();
					}
				});
		alertDialog.create().show();
	}

	/**
	 * 日期选择器
	 * 
	 * @param tv
	 *            输入区
	 * @param timeString
	 *            标题区
	 * @return 日期选择窗口
	 */
	private AlertDialog.Builder getTimeWindow(final TextView tv, String timeString) {
		// Builds a fresh picker view and wheel each time so no state is left from the last dialog.
		// The wheel is told the screen height.
		View timepickerview = LayoutInflater.from(this).inflate(R.layout.circle_release_activity_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, true);
		wheelMain.screenheight = screenInfo.getHeight();
		String time = tv.getText().toString();
		// Seeds the wheel from the field when its text matches the pattern. MONTH is passed
		// zero-based, exactly as Calendar gives it.
		if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
			try {
				calendar.setTime(dateFormat.parse(time));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		wheelMain.initDateTimePicker(year, month, day, hour, minute);

		AlertDialog.Builder ab = new AlertDialog.Builder(CircleCommonRelease.this).setTitle(timeString).setView(timepickerview)

				.setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only OK writes back. Cancel leaves the field and its text unchanged.
						tv.setText(wheelMain.getTime());
					}
				}).setNegativeButton(getResources().getString(R.string.btn_cancle), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		return ab;
	}

	/**
	 * 开始分享/发布活动
	 */
	private void startRelease() {

		// Empty after the leave dialog cleared it, so a late click sends nothing.
		if ("".equals(currentTag)) {
			return;
		}

		/**
		 * 编辑文字
		 */
		if (currentTag.equals(Constants.RELEASE_TEXT)) {
			String content = circle_release_text_edit.getText().toString().trim();
			// The button is disabled before sending so a second tap cannot send twice. resultBack
			// enables it again when the reply arrives.
			if (content.length() > 0) {
				circle_release_sure_btn.setEnabled(false);
				JSONObject shareParams = CircleShareUtils.getShareTextOrImageParams(groupId, Constants.uid, content, null);
				if (shareParams != null) {
					if (myDialog != null && !myDialog.isShowing()) {
						myDialog.show();
					}
					circleAPI.circleShareTextOrImage(shareParams.toString(), this, 12);
				}
			} else {
				Toast.makeText(this, "请选输入分享内容..", Toast.LENGTH_LONG).show();
			}
			/**
			 * 编辑图片 编辑文字
			 */
		} else if (currentTag.equals(Constants.RELEASE_IMAGE)) {
			// More than the placeholder is present, so every entry's path, the placeholder's
			// included, goes to the upload helper, whose result reaches the handler as message 15.
			if (imageList != null && imageList.size() > 1) {
				circle_release_sure_btn.setEnabled(false);
				List<String> filePath = new ArrayList<String>();
				for (ImageItemEntity image : imageList) {
					filePath.add(image.getPath());
				}

				CircleUploadImageUtils circleUploadImageUtils = new CircleUploadImageUtils("3", groupId, handler, "upload/uploadImgs", this, myDialog);
				circleUploadImageUtils.execute(filePath);
			} else {
				// With no image chosen, the image screen posts as plain text with flag 12, so it
				// needs a non-empty caption.
				String content = circle_release_image_edit.getText().toString().trim();
				if (content.length() > 0) {
					circle_release_sure_btn.setEnabled(false);
					JSONObject shareParams = CircleShareUtils.getShareTextOrImageParams(groupId, Constants.uid, content, null);
					if (shareParams != null) {
						if (myDialog != null && !myDialog.isShowing()) {
							myDialog.show();
						}
						circleAPI.circleShareTextOrImage(shareParams.toString(), this, 12);
					}
				} else {
					Toast.makeText(this, "请选输入分享内容..", Toast.LENGTH_LONG).show();
				}
			}
			/**
			 * 分享运动记录
			 */
		} else if (currentTag.equals(Constants.RELEASE_HISTORY)) {
			String content = circle_release_history_edit.getText().toString().trim();
			// Needs one chosen uploaded record. Its id is shared with the caption to this group
			// only, and the reply comes back under flag 13.
			if (rids != null && rids.size() > 0) {
				circle_release_sure_btn.setEnabled(false);
				List<String> groupIds = new ArrayList<String>();
				groupIds.add(groupId);
				RequestParams params = CircleShareUtils.getShareSportDataParams(rids.get(0), content, groupIds);
				if (params != null) {
					if (myDialog != null && !myDialog.isShowing()) {
						myDialog.show();
					}
					circleAPI.circleShareSportData(params, this, 13);
				}
			} else {
				Toast.makeText(this, "请选择要分享的运动数据..", Toast.LENGTH_LONG).show();
			}
			/**
			 * 输入活动标题和内容
			 */
		} else if (currentTag.equals(Constants.RELEASE_ACTIVITY)) {// 创建活动
			try {
				String activity_name = circle_release_activity_name_input.getText().toString().trim();
				String start_time = circle_release_activity_start_time_tv.getText().toString().trim();
				String end_time = circle_release_activity_end_time_tv.getText().toString().trim();
				String sign_time = circle_release_activity_sign_time_tv.getText().toString().trim();
				String activity_locale = circle_release_activity_locale_input.getText().toString();
				String activity_explain = circle_release_activity_explain_input.getText().toString();

				// The checks run in order and the first one that fails shows its toast and stops.
				// The locale is checked only for being empty, and the explain text is not checked
				// at all.
				if (activity_name == null || activity_name.length() < 1) {
					Toast.makeText(this, "活动名称不能为空...", Toast.LENGTH_LONG).show();
					return;
				}

				if (start_time == null || start_time.length() < 1) {
					Toast.makeText(this, "开始时间不能为空.", Toast.LENGTH_LONG).show();
					return;
				}

				if (end_time == null || end_time.length() < 1) {
					Toast.makeText(this, "结束时间不能为空.", Toast.LENGTH_LONG).show();
					return;
				}

				if (sign_time == null || sign_time.length() < 1) {
					Toast.makeText(this, "报名截止时间不能为空.", Toast.LENGTH_LONG).show();
					return;
				}

				if (activity_locale == null || activity_locale.length() < 1) {
					Toast.makeText(this, "必须填写活动地址...", Toast.LENGTH_LONG).show();
					return;
				}

				// parse throws on text that does not match the pattern. The catch at the end turns
				// that into the generic failure toast.
				Date start_time_date = dateFormat.parse(start_time);
				Date end_time_date = dateFormat.parse(end_time);
				Date sign_time_date = dateFormat.parse(sign_time);

				/**
				 * 活动开始时间判断
				 */
				if (start_time_date.getTime() < System.currentTimeMillis()) {// 活动开始时间不能早于当前时间
					Toast.makeText(this, "活动开始时间不能早于当前时间.", Toast.LENGTH_LONG).show();
					return;
				}

				/**
				 * 活动结束时间不能早于或等于开始时间
				 */
				if (end_time_date.getTime() < start_time_date.getTime() || end_time_date.getTime() == start_time_date.getTime()) {
					Toast.makeText(this, "活动结束时间不能早于或等于开始时间.", Toast.LENGTH_LONG).show();
					return;
				}

				/**
				 * 报名截止时间不能晚于或等于活动结束时间
				 */
				if (sign_time_date.getTime() > end_time_date.getTime() || sign_time_date.getTime() == end_time_date.getTime()) {
					Toast.makeText(this, "报名截止时间不能晚于或等于活动结束时间.", Toast.LENGTH_LONG).show();
					return;
				}

				/**
				 * 报名截止时间不能早于或等于当前时间
				 */
				if (sign_time_date.getTime() < System.currentTimeMillis() || sign_time_date.getTime() == System.currentTimeMillis()) {
					Toast.makeText(this, "报名截止时间不能早于或等于当前时间.", Toast.LENGTH_LONG).show();
					return;
				}

				/**
				 * 可以创建活动
				 */
				circle_release_sure_btn.setEnabled(false);

				/**
				 * 将图片上传至服务器或创建活动
				 */
				if (imageList != null && imageList.size() > 1) {// 图片
					// Upload path: the handler later builds the activity JSON and sends it with
					// the image list under flag 14.
					List<String> filePath = new ArrayList<String>();
					for (ImageItemEntity image : imageList) {
						filePath.add(image.getPath());
					}

					CircleUploadImageUtils circleUploadImageUtils = new CircleUploadImageUtils("3", groupId, handler, "upload/uploadImgs", this, myDialog);
					circleUploadImageUtils.execute(filePath);

				} else {// 无图片
					JSONObject jsonObj = new JSONObject();
					// The field text has no seconds, so ":00" is added before DateTimeUtils turns
					// it into a timestamp. The apply window opens at the current time.
					jsonObj.put("applyEndTime", DateTimeUtils.DataStringconvertTampStap(sign_time+":00"));
					jsonObj.put("applyOptions", "");
					jsonObj.put("applyStartTime", DateTimeUtils.DataStringconvertTampStap(DateTimeUtils.getCurrentTime()));
					jsonObj.put("awardDetail", "");
					jsonObj.put("base", activity_locale);
					jsonObj.put("city", "");
					jsonObj.put("detail", activity_explain);
					jsonObj.put("endTime", DateTimeUtils.DataStringconvertTampStap(end_time+":00"));
					jsonObj.put("joinScope", "USER");
					String latlng = GlobalSettings.getInstance(this).getCurrLatLng();
					if (!TextUtils.isEmpty(latlng)) {
						// The stored location is a "lat,lng" string. For example, "31.2,121.5"
						// gives lat 31.2 and lng 121.5. When it is empty, both keys are left out.
						jsonObj.put("lat", Double.valueOf(latlng.split(",")[0]));
						jsonObj.put("lng", Double.valueOf(latlng.split(",")[1]));
					}
					jsonObj.put("logo", "http://www.assets.example/largeImage2.png");
					jsonObj.put("maxMembers", 150);
					jsonObj.put("name", activity_name);
					// Throws if there is no logged-in user info, which sends control to the catch
					// below.
					jsonObj.put("organizers", MyApplication.getInstance().getLoginUserInfo().getNickName());
					jsonObj.put("recommendedLevel", 0);
					jsonObj.put("runType", "2");// 运动类型
					jsonObj.put("startTime", DateTimeUtils.DataStringconvertTampStap(start_time+":00"));
					jsonObj.put("awardRule", "MILEAGE");
					jsonObj.put("isAudit", "0");
					jsonObj.put("isCharge", "1");
					jsonObj.put("visable", 1);
					// First step of the two-call path. The reply comes back as 12321 and then
					// triggers shareEvent.
					circleAPI.createEvent(Constants.uid, jsonObj.toString(), CircleCommonRelease.this, 12321);
				}

			} catch (Exception e) {
				// Any failure above, including a bad date or a JSON error, ends here with the same
				// toast.
				Toast.makeText(this, "创建活动失败..", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Raw createEvent response, kept from the 12321 reply until the 123221 reply. It stays empty
	 * until the first reply arrives.
	 */
	private String addEventDatas = "";

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Positions index into historyData, so taps on day headers are ignored. Only records whose
		// isUploaded is not 0 can be chosen.
		if (currentTag.equals(Constants.RELEASE_HISTORY)) {
			Object item = historyData.get(position);
			if (item instanceof RecordEntity) {
				RecordEntity recordEntity = (RecordEntity) item;
				if (recordEntity.getIsUploaded() != 0) {
					String rid = recordEntity.getRid();
					if (rids != null) {
						// Both branches leave rids holding only this rid, so a new tap replaces
						// the earlier choice. The adapter is then refreshed to show it.
						if (rids.size() < 1) {
							rids.add(rid);
						} else {
							rids.clear();
							rids.add(rid);
						}
						sportHistoryAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(this, "该条运动数据没有上传至服务器,无法分享..", Toast.LENGTH_LONG).show();
				}
			}
		} else if (currentTag.equals(Constants.RELEASE_IMAGE) || currentTag.equals(Constants.RELEASE_ACTIVITY)) {
			if (imageList != null && imageList.size() > 0) {
				String path = imageList.get(position).getPath();
				// Tapping a real image opens the browser over all paths in imageList, starting at
				// the tapped position.
				if (!"addImageButton".equals(path)) {
					ArrayList<String> imageUrl = new ArrayList<String>();
					for (ImageItemEntity image : imageList) {
						imageUrl.add(image.getPath());
					}
					Intent intent = new Intent(this, ImageBrowseActivity.class);
					intent.putStringArrayListExtra("imagePaths", imageUrl);
					intent.putExtra("Tag", Constants.LOCAL);
					intent.putExtra("position", position);
					CircleCommonRelease.this.startActivity(intent);
					return;
				} else {
					// The add entry opens the picker only while the placeholder is the sole entry,
					// which caps the selection at one image.
					if (imageList.size() < 2) {
						Intent intent = new Intent(this, ImageScanActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(this, "单次最多只能选取1张图片..", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * 获取一个简单的提示框
	 * 
	 * @param title
	 * @param meg
	 * @param negText
	 * @param posText
	 * @param listener
	 * @return
	 */
	private AlertDialog.Builder getAlertDialog(String title, String meg, String negText, String posText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder ab = new AlertDialog.Builder(CircleCommonRelease.this);
		ab.setTitle(title).setMessage(meg);
		ab.setNegativeButton(negText, null);
		ab.setPositiveButton(posText, listener);
		return ab;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentTag.equals(Constants.RELEASE_IMAGE)) {
			circle_release_image_list.setAdapter(imageAdapter);
		} else if (currentTag.equals(Constants.RELEASE_ACTIVITY)) {
			circle_release_activity_list.setAdapter(activityAdapter);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the same leave confirmation as the back button. The method returns
		// false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myShowDialog();
		}
		return false;
	}
}
