/*
 * Shows a pull-to-refresh list of hot activities. The fragment asks EventAPI for the list with
 * request code 123, and the reply comes back through resultBack as that code plus a JSON string.
 * Each entry of the reply's data array becomes an ActivityEntity appended to hotActivityList,
 * which is the same list object the CampaignAdapter was built on, so the adapter sees new rows
 * without being given a new list. Refresh and load-more both wait 2000 ms on mHandler before
 * requesting again, and onDestroyView drops those pending runnables. Views and eventApi are
 * created in onCreateView, so initData must not run before onActivityCreated.
 */
package com.ixmevia.hipal.modules.event.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseFragment;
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
 * Fragment that is also the XListView's refresh and load-more listener; initListener registers
 * this instance.
 */
public class CampaignHot extends BaseFragment implements XListView.IXListViewListener{

	private XListView campaign_hot_listview;

	private TextView none_hot_activity;

	private CampaignAdapter campaignAdapter;

	/**
	 * Shared with campaignAdapter. Only onRefresh clears it; every other reply appends to it.
	 */
	private List<ActivityEntity> hotActivityList;
	private EventAPI eventApi;

	private Resources resource;

	private int pageIndex = 0;
	private int pageSize = 10;
	private int offset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent, so the container supplies no layout params; the next line
		// sets them to fill the container.
		View v = View.inflate(getActivity(), R.layout.discovery_campaign_hot, null);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// initView must run first, because initListener uses campaign_hot_listview, which stays
		// null until initView finds it.
		initView(v);
		initListener();
		return v;
	}

	private void initView(View v) {
		campaign_hot_listview = (XListView) v.findViewById(R.id.campaign_hot_listview);
		none_hot_activity = (TextView) v.findViewById(R.id.none_hot_activity);
		resource = getResources();
		// eventApi is created here, so initData only works once onCreateView has run.
		eventApi = new EventAPI();
		hotActivityList = new ArrayList<ActivityEntity>();
		// The adapter keeps this list instance, and the fragment later changes it in place rather
		// than replacing it.
		campaignAdapter = new CampaignAdapter(hotActivityList, getActivity());
		campaign_hot_listview.setAdapter(campaignAdapter);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		campaign_hot_listview.setXListViewListener(this);
		// Only pull-to-refresh is enabled; load-more stays off, and the empty-reply branch in
		// resultBack turns it off again.
		campaign_hot_listview.setPullLoadEnable(false);
		campaign_hot_listview.setPullRefreshEnable(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so eventApi and the list views exist when the request is sent.
		initData();
	}

	public void initData(){
		// 123 is the request code; resultBack handles a reply only when its first parameter equals
		// this code.
		eventApi.getHotActivityList(this, 123);
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// param[0] carries the request code and param[1] the raw JSON reply text.
		int flag = (Integer)param[0];
		switch (flag) {
			case 123:
				if(param.length > 0){
					// A reply that is null or not a String is ignored, and no message is shown.
					if(param[1] != null && param[1] instanceof String){
						String datas = param[1].toString();
						
						JSONObject json;
						try {
							json = new JSONObject(datas);
							// getBoolean throws JSONException when success is missing, so control
							// goes to the catch below, which shows the parse-failure message.
							boolean issuccess = json.getBoolean("success");
							if(issuccess){//请求成功
								JSONArray array = json.getJSONArray("data");
								if(array != null && array.length()>0){
									for (int i=0;i<array.length();i++) {
										JSONObject j = (JSONObject) array.get(i);
										
										//string  //报名结束日期
										String applyEndTime = j.optString("applyEndTime");
										
										//array  //填写报名信息
										JSONArray array3 = j.optJSONArray("applyOptionList");
										// Stays null when applyOptionList is missing or empty, so
										// the entity then receives null rather than an empty list.
										List<HashMap<String, Object>> sublist = null;
										if(array3 != null && array3.length() > 0){
											sublist = new ArrayList<HashMap<String,Object>>();
											 for (int k = 0; k < array3.length(); k++) {
												 JSONObject j3 = (JSONObject)array3.get(k);
												 
												 // Each option becomes a map with the four keys
												 // index, key, title and value.
												 HashMap<String, Object> mpp = new HashMap<String, Object>();
												 
												 String index3 = j3.optString("index");
												 String key3 = j3.optString("key");
												 String title3 = j3.optString("title");
												 String value3 = j3.optString("value");
												 
												 //string//index  //填写报名信息序号
												 mpp.put("index", index3);
												 //string//key  // 关键字
												 mpp.put("key", key3);
												 //string//title  // 填写标题
												 mpp.put("title", title3);
												 //string//value  //选项信息
												 mpp.put("value", value3);
												 
												 sublist.add(mpp);
											}
										}
										
										//string  //自定义填写报名信息选择要填写哪些
										String applyOptions = j.optString("applyOptions");
										
										//取出活动开始时间
										String startTime = j.optString("startTime");
										//取出活动结束时间
										String endTime = j.optString("endTime");
										//取出活动id
										String eventId = j.optString("eventId");
										//取出活动logo
										String logo = j.optString("logo");
										//取出活动名称
										String name = j.optString("name");
										//取出活动总人数
										int totalMembers = j.optInt("totalMembers");
										//取出活动最大人数
										int maxMembers = j.optInt("maxMembers");
										//取出活动状态
										int status = j.optInt("status");
										//取出当前用户是否为活动成员
										boolean member = j.optBoolean("member");
										//取出活动是否已结束
										boolean closed = j.optBoolean("closed");
										//取出是否开始活动
										boolean getOn = j.optBoolean("getOn");
										//取出活动创建者
										String organizers = j.optString("organizers");
										//取出活动角色
										String role = j.optString("role");
										//取出活动集结地
										String base = j.optString("base");
										//取出活动是否可申请
										boolean signup = j.optBoolean("signup");
										
										// Like the fields above, these opt getters never throw: a
										// missing int reads 0, a boolean false, a string empty,
										// and lat or lng NaN.
										String city = j.optString("city");//string  //城市
										String createTime = j.optString("createTime");//string  //创建日期
										String detail = j.optString("detail");//string  //详情
										String applyStartTime = j.optString("applyStartTime");//string  //报名开始日期
										String awardDetail = j.optString("awardDetail");//string  //奖品详情
										String awardRule = j.optString("awardRule");//string  //奖励规则
										int id = j.optInt("id");
										int isAudit = j.optInt("isAudit");//integer //是否审核
										String joinScope = j.optString("joinScope");//string //加入范围
										double lat = j.optDouble("lat");//double //纬度
										double lng = j.optDouble("lng");//double //经度
										String lastUpdateTime = j.optString("lastUpdateTime");//string //最后修改日期
										int recommendedLevel = j.optInt("recommendedLevel");//integer //星级
										String runType = j.optString("runType");//string //活动类型
										int visable = j.optInt("visable");//    //活动可见范围
										boolean startSignup = j.optBoolean("startSignup");
										boolean endSignup = j.optBoolean("endSignup");
										
										
										ActivityEntity entity = new ActivityEntity();
										entity.setEventId(eventId);
										entity.setLogoUrl(logo);
										entity.setActivityName(name);
										// The start, end and apply-end strings are converted to
										// Date objects with DateTimeUtils.StrToDate before they
										// are stored.
										Date startDate = DateTimeUtils.StrToDate(startTime);
										Date endDate = DateTimeUtils.StrToDate(endTime);
										entity.setStartTime(startDate);
										entity.setEndTime(endDate);
										Date applyEndDate = DateTimeUtils.StrToDate(applyEndTime);
										entity.setApplyEndTime(applyEndDate);
										entity.setTotalMembers(totalMembers);
										entity.setMaxMembers(maxMembers);
										entity.setMember(member);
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
										// Appends rather than replaces. A reply with 3 entries
										// that arrives after a refresh has cleared the list leaves
										// 3 rows; without the clear, it adds 3 rows to those
										// already shown.
										hotActivityList.add(entity);
									}
									
									// True whenever the loop finished, since the array was
									// non-empty; the list replaces the empty-state text.
									if(hotActivityList.size() > 0){
										campaign_hot_listview.setVisibility(View.VISIBLE);
										none_hot_activity.setVisibility(View.GONE);
									}
									UIThreadUtils.runOnUiThread(getActivity(), campaignAdapter);
									
								}else{
									// An empty data array shows the empty-state text only while
									// nothing is listed yet; if rows are already shown, they are
									// kept and only load-more is switched off.
									if(hotActivityList.size() == 0){
										campaign_hot_listview.setVisibility(View.GONE);
										none_hot_activity.setVisibility(View.VISIBLE);
										none_hot_activity.setText(resource.getString(R.string.not_hot_avtivies));
									}else{
										campaign_hot_listview.setPullLoadEnable(false);
									}
								}
							}else{
								// getInt throws when errorCode is absent, which ends in the
								// parse-failure message. Only code 500 shows the load-failed text,
								// and any other code shows nothing.
								int code = json.getInt("errorCode");
								if(code == 500){
									UIThreadUtils.runOnUiThread(getActivity(), "读取活动失败");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							UIThreadUtils.runOnUiThread(getActivity(), getResources().getString(R.string.json_parse_failed));
						}
					}
				}
				break;
		}
	}

	/**
	 * Built with the no-argument constructor, so posted work runs on the looper of the thread that
	 * creates the fragment. It is used only for postDelayed, and handleMessage does nothing.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

		};
	};

	@Override
	public void onRefresh() {
		// After 2000 ms it resets pageIndex, empties the shared list and notifies the adapter
		// before requesting again, so the reply does not duplicate old rows.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pageIndex = 0;
				hotActivityList.clear();
				campaignAdapter.notifyDataSetChanged();
				initData();
				
				// onLoad runs as soon as the request is sent, so the refresh header closes without
				// waiting for resultBack.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pageIndex++;
				// initData does not clear the list, so the entries in this reply are appended
				// after the existing rows.
				initData();
				
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onDestroyView() {
		// Passing null removes every pending runnable and message, so a refresh or load-more still
		// waiting out its 2000 ms cannot touch views after they are destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * Closes both the refresh header and the load-more footer, then sets the refresh-time label to
	 * the text for "just now".
	 */
	private void onLoad() {
		campaign_hot_listview.stopRefresh();
		campaign_hot_listview.stopLoadMore();
		campaign_hot_listview.setRefreshTime("刚刚");
	}
}
