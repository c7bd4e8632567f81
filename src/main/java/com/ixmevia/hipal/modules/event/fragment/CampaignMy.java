/*
 * Shows a paged list of activity entries for the user id read from the app's login info. The
 * entries are fetched through EventAPI, parsed in resultBack into ActivityEntity objects and held
 * in myActivityList, which CampaignAdapter renders. The first load starts two seconds after the
 * host activity is created. Pull-to-refresh clears the list and reloads page zero, and pull-up
 * requests the next page; both go through loadData. A broadcast receiver registered in onCreate
 * removes an entry by position, and notifyMyEvent inserts one at the top. When Constants.uid is
 * "-100", a login/register panel replaces the list.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.circle.view.XListView;
import com.ixmevia.hipal.modules.event.EventMainActivity;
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
 * 我的活动
 *
 */
public class CampaignMy extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {
	private XListView campaign_my_listview;
	private TextView none_my_activity;			//没有数据
	private LinearLayout layout_create_event;
	private CampaignAdapter campaignAdapter; 
	private Resources resource;
	/**
	 * The one list instance the adapter was built on; it is only cleared, appended to or trimmed
	 * in place, so the adapter sees each change after notifyDataSetChanged.
	 */
	private List<ActivityEntity> myActivityList;	//所有活动集合
	private EventAPI eventApi;

	/**
	 * Zero-based page counter that loadData turns into a row offset; for example pageIndex 2 with
	 * pageSize 10 gives offset 20.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	private int offset = 0;
	/**
	 * Filled in initView from the login info; while it is empty, loadData sends no request.
	 */
	private String uid = "";			
	
	private RelativeLayout layout_main;
	private LinearLayout layout_unlogin;
	private Button btn_login;
	private Button btn_register;
	
	private int listview_height = 0;
	
	/**
	 * Registration happens here rather than in onCreateView, so the receiver is registered once
	 * per fragment instance and is balanced by the unregister in onDestroy.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//接收一个取消活动后，更新列表中的广播
		filter = new IntentFilter();
		// The filter must exist before registerRemove runs, because that method skips registration
		// while filter is null.
		filter.addAction("com.action.exit_event");
		registerRemove();
	}
	
	
	/**
	 * 取消活动后更新列表广播接收器
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // For an ExitCampaign type (compared without case), the entry at the "position" extra
	        // is removed; a missing extra yields -1, which myNotifyDataSetChanged ignores.
	        if (intent != null) {
	            final String type = intent.getStringExtra("type");
	            if ("ExitCampaign".equalsIgnoreCase(type)) {
	            	int position = intent.getIntExtra("position", -1);
	            	myNotifyDataSetChanged(position);
	            } 
	            // On an ordered broadcast, this keeps the intent from reaching receivers of lower
	            // priority.
	            abortBroadcast();
	        }
	    }
	};
	private IntentFilter filter;

	/**
	 * Registers on the hosting activity, so getActivity() must already be attached, which holds
	 * when it is called from onCreate.
	 */
	public void registerRemove() {
		if(myReceiver != null && filter != null) {
			// RECEIVER_NOT_EXPORTED (API 33 and up) keeps this action to broadcasts sent from within this app.
			if (Build.VERSION.SDK_INT >= 33) {
				getActivity().registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(myReceiver, filter);
			}
		}
	}
	         
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(myReceiver != null) {
			// Unregisters from the same activity the receiver was registered on in registerRemove.
			getActivity().unregisterReceiver(myReceiver);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view is inflated without a parent, so full-size layout params are set explicitly on
		// the next line.
		View v = View.inflate(getActivity(), R.layout.discovery_campaign_my, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		initView(v);
		initListener();
		return v;
	}  
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request waits 2000 ms and is posted on mHandler, so onDestroyView can cancel
		// it if the view goes away first.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			   loadData();				//加载数据
			}
		}, 2000);
	}
	
	
	/**
	 * Requests one page starting at pageIndex * pageSize, for example page 3 giving offset 30 and
	 * 10 rows, with this fragment as callback and 124 as the flag that resultBack switches on. It
	 * never clears the list; onRefresh does that before calling it.
	 */
	public void loadData(){
		if (!TextUtils.isEmpty(uid)) {
			offset = pageIndex * pageSize;
			eventApi.getMyActivityList(uid, "USER", "true", offset + "", pageSize + "", this, 124);
		}
	}
	
	
	/**
	 * Handles no messages; it only carries the delayed runnables posted by onActivityCreated,
	 * onRefresh, onLoadMore and resultBack.
	 */
	public Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}	
	};
	
	
	private void initView(View v) {
		layout_main = (RelativeLayout) v.findViewById(R.id.layout_main);
		campaign_my_listview = (XListView) v.findViewById(R.id.campaign_my_listview);
		none_my_activity = (TextView) v.findViewById(R.id.none_my_activity);
		layout_create_event = (LinearLayout) v.findViewById(R.id.layout_create_event);
		layout_unlogin = (LinearLayout) v.findViewById(R.id.layout_unlogin);
		btn_login = (Button) v.findViewById(R.id.btn_login);
		btn_register = (Button) v.findViewById(R.id.btn_register);
		// The user id is read once per view creation, so a login change shows up only after the
		// view is rebuilt or initView runs again.
		uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
	
		//页面所有数据定义和实例化
		myActivityList = new ArrayList<ActivityEntity>();
		eventApi = new EventAPI();
		resource = getResources();
		// The adapter wraps myActivityList itself, which is why later code edits that list and
		// then notifies the adapter.
		campaignAdapter = new CampaignAdapter(myActivityList, getActivity());
		campaign_my_listview.setAdapter(campaignAdapter);
		
		
		// The panel choice is based on the global Constants.uid, not on the uid field read above.
		if (Constants.uid.equals("-100")) {
			layout_unlogin.setVisibility(View.VISIBLE);
			layout_main.setVisibility(View.GONE);
		} else {
			layout_unlogin.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
		}
		
	}

	
	@Override
	public void initListener() {
		super.initListener();
		campaign_my_listview.setXListViewListener(this);
		campaign_my_listview.setPullLoadEnable(true);			//是否上拉刷新（分页加载）
		campaign_my_listview.setPullRefreshEnable(true);		
		
		layout_create_event.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	/**
	 * The bounds check drops out-of-range positions, including the -1 default from the receiver;
	 * with three entries, position 3 changes nothing.
	 */
	public void myNotifyDataSetChanged(int position) {
		if(campaignAdapter != null && myActivityList != null) {
			if(position >= 0 && position < myActivityList.size()) {
				myActivityList.remove(position);
				campaignAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * 登录 / 注册
	 * @param v
	 */
	@Override
	public void onClick(View v) {  
		// Both buttons go through logoff, with register passing true so the login screen gets the
		// isRegist extra.
		switch (v.getId()) {
		case R.id.btn_login:		//登录
			logoff(false);
			break;
			
		case R.id.btn_register:		//注册
			logoff(true);
			
			break;
		}
		
	}
	
	
	/**
	 * 请求返回
	 */
	@Override
	public void resultBack(Object... param) {
		// param[0] must be the Integer request flag and param[1] the response text; any other
		// payload type skips parsing.
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case 124:
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					// On success, each element of "data" becomes one ActivityEntity appended to
					// the end of the list, so pages accumulate in request order with no duplicate
					// check.
					if (json.getBoolean("success")) {
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String applyEndTime = eachObj.optString("applyEndTime");

								JSONArray array = eachObj.optJSONArray("applyOptionList");			//参与对象
								List<HashMap<String, Object>> sublist = null;
								// sublist stays null when applyOptionList is absent or empty, and
								// that null is what the entity receives.
								if (array != null && array.length() > 0) {
									sublist = new ArrayList<HashMap<String, Object>>();
									for (int j = 0; j < array.length(); j++) {
										JSONObject subObj = (JSONObject) array.get(j);
										HashMap<String, Object> mpp = new HashMap<String, Object>();
										String index = subObj.optString("index");
										String key = subObj.optString("key");
										String title = subObj.optString("title");
										String value = subObj.optString("value");
										mpp.put("index", index);
										mpp.put("key", key);
										mpp.put("title", title);
										mpp.put("value", value);
										sublist.add(mpp);
									}
								}
								String applyOptions = eachObj.optString("applyOptions");
								String applyStartTime = eachObj.optString("applyStartTime");
								String awardDetail = eachObj.optString("awardDetail");
								String awardRule = eachObj.optString("awardRule");
								String base = eachObj.optString("base");
								String city = eachObj.optString("city");
								String createTime = eachObj.optString("createTime");
								String detail = eachObj.optString("detail");
								String endTime = eachObj.optString("endTime");
								String eventId = eachObj.optString("eventId");
								boolean closed = eachObj.optBoolean("closed");
								boolean getOn = eachObj.optBoolean("getOn");
								int id = eachObj.optInt("id");
								int isAudit = eachObj.optInt("isAudit");								//是否审核活动
								String joinScope = eachObj.optString("joinScope");
								String lastUpdateTime = eachObj.optString("lastUpdateTime");
								double lat = eachObj.optDouble("lat");
								double lng = eachObj.optDouble("lng");
								String logo = eachObj.optString("logo");
								int maxMembers = eachObj.optInt("maxMembers");
								boolean member = eachObj.optBoolean("member");
								String name = eachObj.optString("name");
								String organizers = eachObj.optString("organizers");
								int recommendedLevel = eachObj.optInt("recommendedLevel");
								String role = eachObj.optString("role");
								String runType = eachObj.optString("runType");
								boolean signup = eachObj.optBoolean("signup");
								String startTime = eachObj.optString("startTime");
								int totalMembers = eachObj.optInt("totalMembers");
								int status = eachObj.optInt("status");		
								int visable = eachObj.optInt("visable");
								boolean startSignup = eachObj.optBoolean("startSignup");					//活动是否开始报名
								boolean endSignup = eachObj.optBoolean("endSignup");						//结束报名
								int targetMileage = eachObj.optInt("targetMileage");						//目标值
								int distanceEndTimeSeconds = eachObj.optInt("distanceEndTimeSeconds");
								
								ActivityEntity entity = new ActivityEntity();
								entity.setEventId(eventId);
								entity.setLogoUrl(logo);
								entity.setActivityName(name);
								
								// Start, end and apply-end times are turned into Date objects by
								// DateTimeUtils.StrToDate before being stored on the entity.
								Date startDate = DateTimeUtils.StrToDate(startTime);	
								Date endDate = DateTimeUtils.StrToDate(endTime);
								entity.setStartTime(startDate);
								entity.setEndTime(endDate);
								
								Date applyEndDate = DateTimeUtils.StrToDate(applyEndTime);		
								entity.setApplyEndTime(applyEndDate);
								
								entity.setTotalMembers(totalMembers);
								entity.setMaxMembers(maxMembers); 
								entity.setMember(member);
								entity.setMember(true);
								entity.setStatus(status);
								entity.setCreator(organizers);
								entity.setRole(role);
								entity.setRallyPoint(base);
								entity.setAllowedApply(signup);
								entity.setEndActivity(closed);
								entity.setStartedActivity(getOn);
								entity.setJoinScope(joinScope);
								entity.setApplyOptionList(sublist);
								entity.setStartSignup(startSignup);
								entity.setEndSignup(endSignup);
								entity.setLat(lat);
								entity.setLng(lng);
								entity.setAwardRule(awardRule);
								entity.setIsAudit(isAudit); 
								entity.setTargetMileage(targetMileage);
								entity.setDistanceEndTimeSeconds(distanceEndTimeSeconds);
								
								myActivityList.add(entity);
							}
							// Once at least one entry exists, the empty-state label is hidden and
							// the list is shown; the activity switch only happens when the host is
							// an EventMainActivity.
							if (myActivityList.size() > 0) {
								none_my_activity.setVisibility(View.GONE);
								campaign_my_listview.setVisibility(View.VISIBLE);
								// Only EventMainActivity switches tabs; CampaignMainActivity hosts this list too.
								EventMainActivity dis = getActivity() instanceof EventMainActivity ? (EventMainActivity) getActivity() : null;
								if (dis != null) {
									dis.changeFragment();
								}
							}
							
							if (getActivity() != null) {
								UIThreadUtils.runOnUiThread(getActivity(), campaignAdapter);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										// More than four entries hide the create-event row; a
										// first page of 10 hides it, while 3 entries leave it
										// visible. Nothing in this class makes it visible again.
										if (myActivityList.size() > 4) {
											layout_create_event.setVisibility(View.GONE);
										}
										
									}
								});
							}
						} else {
							// An empty page on an empty list means nothing exists, so the empty
							// label appears. An empty page after earlier pages means the end was
							// reached, so pull-up stays off until onRefresh turns it back on.
							if (myActivityList.size() == 0) {
								none_my_activity.setVisibility(View.VISIBLE);
								campaign_my_listview.setVisibility(View.GONE);
								none_my_activity.setText(resource.getString(R.string.not_activity_for_you));
							} else {
								//没有更多了
								campaign_my_listview.setPullLoadEnable(false);
							}
						}
					} else {
						// getInt throws when "errorCode" is missing, which sends the response to
						// the JSONException branch below.
						int errorCode = json.getInt("errorCode");
						switch (errorCode) {
						case 400:
							// Error code 400 passes three separate messages to UIThreadUtils in
							// sequence.
							UIThreadUtils.runOnUiThread(getActivity(),"applyId 为空");
							UIThreadUtils.runOnUiThread(getActivity(),"joinScope 为空或不是USER/GROUP");
							UIThreadUtils.runOnUiThread(getActivity(),"参与对象为用户但是UserId类型不对");
							break;
						case 500:
							UIThreadUtils.runOnUiThread(getActivity(),"读取活动失败");
							break;
						}
					}
				} catch (JSONException e) {
					// getBoolean, getJSONArray and getInt throw on missing keys, so a response
					// without "success", "data" or "errorCode" ends here and is reported with the
					// json_parse_failed string.
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(getActivity(),getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
			
		case 1401232:
			// Flag 1401232 parses the same item shape as 124 and appends to the same list. It
			// leaves the empty label, the adapter notification and the create-event row untouched,
			// and copies fewer fields onto each entity.
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					if (json.getBoolean("success")) {
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String applyEndTime = eachObj.optString("applyEndTime");

								JSONArray array = eachObj.optJSONArray("applyOptionList");			//参与对象
								List<HashMap<String, Object>> sublist = null;
								if (array != null && array.length() > 0) {
									sublist = new ArrayList<HashMap<String, Object>>();
									for (int j = 0; j < array.length(); j++) {
										JSONObject subObj = (JSONObject) array.get(j);
										HashMap<String, Object> mpp = new HashMap<String, Object>();
										String index = subObj.optString("index");
										String key = subObj.optString("key");
										String title = subObj.optString("title");
										String value = subObj.optString("value");
										mpp.put("index", index);
										mpp.put("key", key);
										mpp.put("title", title);
										mpp.put("value", value);
										sublist.add(mpp);
									}
								}
								String applyOptions = eachObj.optString("applyOptions");
								String applyStartTime = eachObj.optString("applyStartTime");
								String awardDetail = eachObj.optString("awardDetail");
								String awardRule = eachObj.optString("awardRule");
								String base = eachObj.optString("base");
								String city = eachObj.optString("city");
								String createTime = eachObj.optString("createTime");
								String detail = eachObj.optString("detail");
								String endTime = eachObj.optString("endTime");
								String eventId = eachObj.optString("eventId");
								boolean closed = eachObj.optBoolean("closed");
								boolean getOn = eachObj.optBoolean("getOn");
								int id = eachObj.optInt("id");
								int isAudit = eachObj.optInt("isAudit");								//是否审核活动
								String joinScope = eachObj.optString("joinScope");
								String lastUpdateTime = eachObj.optString("lastUpdateTime");
								double lat = eachObj.optDouble("lat");
								double lng = eachObj.optDouble("lng");
								String logo = eachObj.optString("logo");
								int maxMembers = eachObj.optInt("maxMembers");
								boolean member = eachObj.optBoolean("member");
								String name = eachObj.optString("name");
								String organizers = eachObj.optString("organizers");
								int recommendedLevel = eachObj.optInt("recommendedLevel");
								String role = eachObj.optString("role");
								String runType = eachObj.optString("runType");
								boolean signup = eachObj.optBoolean("signup");
								String startTime = eachObj.optString("startTime");
								int totalMembers = eachObj.optInt("totalMembers");
								int status = eachObj.optInt("status");		
								int visable = eachObj.optInt("visable");
								boolean startSignup = eachObj.optBoolean("startSignup");					//活动是否开始报名
								boolean endSignup = eachObj.optBoolean("endSignup");						//结束报名
								
								ActivityEntity entity = new ActivityEntity();
								entity.setEventId(eventId);
								entity.setLogoUrl(logo);
								entity.setActivityName(name);
								
								Date startDate = DateTimeUtils.StrToDate(startTime);	
								Date endDate = DateTimeUtils.StrToDate(endTime);
								entity.setStartTime(startDate);
								entity.setEndTime(endDate);
								
								Date applyEndDate = DateTimeUtils.StrToDate(applyEndTime);		
								entity.setApplyEndTime(applyEndDate);
								
								entity.setTotalMembers(totalMembers);
								entity.setMaxMembers(maxMembers); 
								entity.setMember(true);
								entity.setStatus(status);
								entity.setCreator(organizers);
								entity.setRole(role);
								entity.setRallyPoint(base);
								entity.setAllowedApply(signup);
								entity.setEndActivity(closed);
								entity.setStartedActivity(getOn);
								entity.setJoinScope(joinScope);
								entity.setApplyOptionList(sublist);
								entity.setStartSignup(startSignup);
								entity.setEndSignup(endSignup);
								
								myActivityList.add(entity);
							}
						}
					} else {
						int errorCode = json.getInt("errorCode");
						switch (errorCode) {
						// Failure codes here are 500 and 814; any other code produces no message.
						case 500:
							UIThreadUtils.runOnUiThread(getActivity(),"服务异常");
							break;
						case 814:
							UIThreadUtils.runOnUiThread(getActivity(),"userId 在系统中不存在");
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIThreadUtils.runOnUiThread(getActivity(),getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	
	}

	/**
	 * After a 2000 ms delay, the page is reset to zero, the list is cleared and the adapter
	 * notified, pull-up is re-enabled, and page zero is requested. onLoad then runs right after
	 * the request is issued, not when resultBack handles the response.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pageIndex = 0;
				myActivityList.clear();
				campaignAdapter.notifyDataSetChanged();
				campaign_my_listview.setPullLoadEnable(true);
				loadData();
				onLoad();
			}
		}, 2000);
		
	}


	/**
	 * pageIndex is advanced before loadData so the offset moves forward, from 0 to 10 on the first
	 * pull. The increment happens even when loadData sends nothing because uid is empty.
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pageIndex++;
				loadData();
				onLoad();	
			}
		}, 2000);
		
	}

	@Override
	public void onDestroyView() {
		// Removing every pending runnable first keeps delayed loads and refreshes from touching
		// list views that are being torn down.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	/**
	 * Ends both the pull-down and pull-up states together, because onRefresh and onLoadMore each
	 * call this, and then updates the refresh-time label.
	 */
	private void onLoad(){
		campaign_my_listview.stopRefresh();
		campaign_my_listview.stopLoadMore();
		campaign_my_listview.setRefreshTime("刚刚");
	}
	
	/**
	 * The isRegist extra is only added when true, so the login screen receives no extra for a
	 * plain login. After starting it and finishing the host, logoff is called on each
	 * NavigationActivity found in Constants.activitys.
	 */
	private void logoff(boolean isRegist){
		Intent logoffIntent = new Intent(getActivity(), LoginOrRegisterActivity.class);
		if (isRegist) {
			logoffIntent.putExtra("isRegist", isRegist);
		}
		getActivity().startActivity(logoffIntent);
		getActivity().finish();
		for (int i = 0; i < Constants.activitys.size(); i++) {
			Activity activity = Constants.activitys.get(i);
			if (activity instanceof NavigationActivity) {
				NavigationActivity ac = (NavigationActivity) activity;
				ac.logoff();
			}
		}
	}
	
	/**
	 * Inserts at index 0 so the given entry shows at the top without a reload.
	 */
	public void notifyMyEvent(ActivityEntity activityEntity) {
		if (myActivityList != null && myActivityList.size() >= 0) {
			myActivityList.add(0,activityEntity);
			campaignAdapter.notifyDataSetChanged();
		}
	}
	
	//刷新本Fragment的数据
	public void refreshMyEvent(){
		// Goes through onRefresh, so the same 2000 ms delay and full clear-and-reload apply.
		onRefresh();
	}
}
