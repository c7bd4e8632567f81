/*
 * Shows a paged, pull-to-refresh list of the activities of the group named by the groupId extra.
 * initObj asks EventAPI for a page with request code 124, and resultBack parses the reply into
 * ActivityEntity objects that it appends to myActivityList. The same list backs CampaignAdapter,
 * so adding to or clearing it changes what the XListView shows. Pulling down resets to page 0 and
 * clears the list, while pulling up moves to the next page. A com.action.exit_event broadcast with
 * type ExitCampaign removes one row by its position.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.adapter.CampaignAdapter;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <PRE>
 * 描述信息：我参与活动界面
 * </PRE>
 */
public class CircleCampaignActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Button circle_campaign_back_btn;// 后退
	private XListView lv_myevent;
	private TextView none_my_activity;
	private EventAPI eventApi;
	private CampaignAdapter campaignAdapter;
	private String uid="";
	private List<ActivityEntity> myActivityList;
	/**
	 * pageIndex and pageSize give the request offset. For example, page 2 with a size of 10 starts
	 * at offset 20.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private int offset = 0;
	private IntentFilter filter;
	private String groupId = "";
	
	// 用于做刷新等UI操作
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * initView must run before initObj, because the first reply appends to myActivityList and the
	 * adapter that initView creates.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_campaign);
		getIntentVal();
		initView();
		initListener();
		initObj();
		// The filter is built after the first request is sent but before registerRemove, which
		// skips registration while the filter is null.
		filter = new IntentFilter();
		filter.addAction("com.action.exit_event");
		registerRemove();
	};

	public void registerRemove() {
		if (myReceiver != null && filter != null) {
			// RECEIVER_NOT_EXPORTED (API 33 and up) keeps this action to broadcasts sent from within this app.
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(myReceiver, filter);
			}
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// myReceiver is created with the object, and onCreate always builds the filter, so the
		// receiver registered there is the one removed here.
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	};

	/**
	 * 用于接收通知,用于刷新列表
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String type = intent.getStringExtra("type");
				if ("ExitCampaign".equalsIgnoreCase(type)) {			
					// A missing position extra gives -1, which myNotifyDataSetChanged ignores.
					int position = intent.getIntExtra("position",-1);
					myNotifyDataSetChanged(position);
				}
				abortBroadcast();
			}
		}
	};
	
	
	/** 
	 * 退出活动成功后刷新列表
	 */
	public void myNotifyDataSetChanged(int position) {
		if (campaignAdapter != null && myActivityList != null) {
			// Positions outside the list are ignored instead of throwing. When a removal leaves
			// the list empty, the list view is hidden and the empty-state text is shown.
			if (position >= 0 && position < myActivityList.size()) {
				myActivityList.remove(position);
				campaignAdapter.notifyDataSetChanged();
				if (myActivityList.size() < 1) {
					none_my_activity.setText("你还未参加活动,去报名吧");
					none_my_activity.setVisibility(View.VISIBLE);
					lv_myevent.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public void getIntentVal(){
		groupId = getIntent().getStringExtra("groupId");
	}

	/**
	 * [初始化对象和数据]
	 */
	private void initObj() {
		eventApi = new EventAPI();
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();// 获取当前用户信息
		refreshAndLoadMore();
	}

	/**
	 * 加载更多
	 *<PRE>
	 *描述信息: 下拉刷新与加载更多
	 * </PRE>
	 */
	public void refreshAndLoadMore() {
		// The offset is recomputed from pageIndex on every call, so callers only change pageIndex.
		// The reply arrives in resultBack under code 124.
		offset = pageIndex * pageSize;
		eventApi.getMyActivityList(groupId,"GROUP",
				"true", offset + "", pageSize + "", this,
				124);
	}

	/**
	 * [初始化控件]
	 */
	public void initView() {
		// The adapter wraps myActivityList itself, so every add, remove and clear on that list is
		// what the adapter shows.
		super.initView();
		circle_campaign_back_btn = (Button) findViewById(R.id.circle_campaign_back_btn);
		lv_myevent = (XListView) findViewById(R.id.lv_myevent);
		none_my_activity = (TextView) findViewById(R.id.none_my_activity);
		myActivityList = new ArrayList<ActivityEntity>();
		campaignAdapter = new CampaignAdapter(myActivityList,this);
		lv_myevent.setAdapter(campaignAdapter);
	}

	@Override
	public void initListener() {
		super.initListener();
		circle_campaign_back_btn.setOnClickListener(this);
		lv_myevent.setXListViewListener(this);// 监听上拉下拉
		// Both pull directions start enabled. Loading more is turned off once a page comes back
		// empty, and a refresh turns it on again.
		lv_myevent.setPullLoadEnable(true);
		lv_myevent.setPullRefreshEnable(true);
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case 124:// 我的活动列表
			// param[1] must be the reply JSON as a String. Anything else is ignored with no change
			// to the UI.
			if (param.length > 0 && param[1] != null
					&& param[1] instanceof String) {
				String resultJson = param[1].toString();
				try {
					JSONObject jsonObject = new JSONObject(resultJson);
					Boolean success = jsonObject.getBoolean("success");
					if (success) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						// A non-empty page first undoes any empty-state view, since an earlier
						// page or a removal may have shown it.
						if ((jsonArray != null && jsonArray.length() > 0)) {
							none_my_activity.setVisibility(View.GONE);
							lv_myevent.setVisibility(View.VISIBLE);
							for (int i = 0; i < jsonArray.length(); i++) {
								// Missing keys get the opt defaults: an empty string, 0, false, or
								// NaN for lat and lng.
								JSONObject lobj = (JSONObject) jsonArray.get(i);
								String applyEndTime = lobj.optString("applyEndTime");
								JSONArray jsonAr = lobj.optJSONArray("applyOptionList");
								
								List<HashMap<String, Object>> applyOptionList1 = null;
								// applyOptionList1 stays null when the key is missing or the array
								// is empty, so the entity then holds null rather than an empty
								// list.
								if (jsonAr != null && jsonAr.length() > 0) {
									applyOptionList1 = new ArrayList<HashMap<String, Object>>();
									for (int k = 0; k < jsonAr.length(); k++) {
										// Each option object becomes a map with the same four
										// string entries: index, key, title and value.
										JSONObject jar = (JSONObject) jsonAr.get(k);
										HashMap<String, Object> mpp = new HashMap<String, Object>();
										String index = jar.optString("index");
										String key = jar.optString("key");
										String title = jar.optString("title");
										String value = jar.optString("value");
										mpp.put("index", index);
										mpp.put("key", key);
										mpp.put("title", title);
										mpp.put("value", value);
										applyOptionList1.add(mpp);
									}
								}
										
								String applyOptions = lobj.optString("applyOptions");
								String applyStartTime = lobj
										.optString("applyStartTime");
								String awardDetail = lobj
										.optString("awardDetail");
								String awardRule = lobj.optString("awardRule");
								String base = lobj.optString("base");
								String city = lobj.optString("city");
								String createTime = lobj.optString("createTime");
								String detail = lobj.optString("detail");
								String endTime = lobj.optString("endTime");
								String eventId = lobj.optString("eventId");
								boolean getOn = lobj.optBoolean("getOn");
								boolean closed = lobj.optBoolean("closed");// 是否已结束
																	// true or
																	// false
								int id = lobj.optInt("id");
								int isAudit = lobj.optInt("isAudit");
								String joinScope = lobj.optString("joinScope");
								String lastUpdateTime = lobj
										.optString("lastUpdateTime");
								double lat = lobj.optDouble("lat");
								double lng = lobj.optDouble("lng");
								String logo = lobj.optString("logo");
								int maxMembers = lobj.optInt("maxMembers");
								boolean member = lobj.optBoolean("member");
								String name = lobj.optString("name");
								String organizers = lobj
										.optString("organizers");
								int recommendedLevel = lobj
										.optInt("recommendedLevel");
								String role = lobj.optString("role");
								String runType = lobj.optString("runType");
								boolean allowedApply = lobj
										.optBoolean("signup");
								String startTime = lobj.optString("startTime");
								int totalMembers = lobj.optInt("totalMembers");//  总人数
								int status = lobj.optInt("status");
								int visable = lobj.optInt("visable");
								boolean startSignup = lobj
										.optBoolean("startSignup");
								boolean endSignup = lobj
										.optBoolean("endSignup");

								ActivityEntity actEntity = new ActivityEntity();
								actEntity.setEventId(eventId);
								actEntity.setLogoUrl(logo);
								actEntity.setActivityName(name);
								// Dates go through DateTimeUtils.StrToDate. A missing time reaches
								// it as an empty string.
								Date startDt = DateTimeUtils.StrToDate(startTime);
								Date endDt = DateTimeUtils.StrToDate(endTime);
								actEntity.setStartTime(startDt);
								actEntity.setEndTime(endDt);
								Date applyEndDt = DateTimeUtils.StrToDate(applyEndTime);
								actEntity.setApplyEndTime(applyEndDt);
								actEntity.setTotalMembers(totalMembers);
								actEntity.setMaxMembers(maxMembers);
								actEntity.setMember(member);
								actEntity.setStatus(status);
								actEntity.setCreator(organizers);
								actEntity.setRole(role);
								actEntity.setRallyPoint(base);
								actEntity.setAllowedApply(allowedApply);
								actEntity.setEndActivity(closed);
								actEntity.setStartedActivity(getOn);
								actEntity.setJoinScope(joinScope);
								actEntity.setApplyOptionList(applyOptionList1);
								actEntity.setStartSignup(startSignup);
								actEntity.setEndSignup(endSignup);
								
								// Rows are only appended, so a refresh depends on onRefresh having
								// cleared the list first.
								myActivityList.add(actEntity);
							}
							// 刷新UI
							UIThreadUtils.runOnUiThread(this, campaignAdapter);
						}else {
							//操作加载更多时
							if (myActivityList.size() == 0) {
								// This is reached when an empty page comes back while nothing is
								// loaded, so the group has no activities and the placeholder
								// replaces the list.
								none_my_activity.setVisibility(View.VISIBLE);
								lv_myevent.setVisibility(View.GONE);
								none_my_activity.setText("你还未参加活动,去报名吧");
							}else {
								//当加载数据为0时,禁止加载更多
								lv_myevent.setPullLoadEnable(false);
							}
						
						}

					} else {
						// Only 500 and 400 produce a message, and other error codes are dropped
						// silently. A missing errorCode throws and lands in the parse-failure
						// branch.
						int errorCode = jsonObject.getInt("errorCode");
						switch (errorCode) {
						case 500:
							UIThreadUtils.runOnUiThread(this, "读取Event 失败");
							break;
						case 400:
							UIThreadUtils.runOnUiThread(this, "applyId 为空");
							break;
						default:
							break;
						}
					}
				} catch (JSONException je) {
					je.printStackTrace();
					UIThreadUtils.runOnUiThread(this, getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_campaign_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void onLoad() {
		lv_myevent.stopRefresh();
		lv_myevent.stopLoadMore();
		lv_myevent.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The 2000 ms delay runs on the main thread. onLoad then stops the pull indicators as soon
		// as the request is issued, not when its reply arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets to page 0, empties the list and turns load-more back on before
				// requesting, so the fresh first page replaces the old rows instead of adding to
				// them.
				pageIndex = 0;
				myActivityList.clear();
				lv_myevent.setPullLoadEnable(true);
				refreshAndLoadMore();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advancing pageIndex by one moves the offset forward by pageSize. For example, it
				// goes from 10 to 20 when moving to the third page.
				pageIndex += 1;
				refreshAndLoadMore();
				onLoad();
			}
		}, 2000);
	}

}
