/*
 * Lets the user pick one of their groups to enroll in an event as a group. onCreate reads the
 * event from the intent and builds the API helpers and an adapter over circleEntitys. It then asks
 * for the user's groups of control type "ADMIN_SYSTEM" with request code 28, and resultBack turns
 * that reply into list rows. A tapped row, or a group returned from CreateCircleDialog, goes to
 * gotoNextPage. That method opens the enrollment form when the event has apply options; otherwise
 * it applies directly with code 129, and on success it broadcasts "com.action.statue" carrying a
 * UserInfo and closes.
 */
package com.ixmevia.hipal.modules.event.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.event.adapter.CampaignEnrollSelectCircleAdapter;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群体报名,选择所属权的分组
 */
public class CampaignEnrollSelectCircle extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private ListView circle_enroll_circle_list;
	private CircleAPI circleApi;
	private JsonUtils jsonUtils;
	private Button discover_campaign_enroll_select_back_btn;
	private Button discover_campaign_enroll_create_btn;
	private TextView discover_campaign_enroll_text_tv;
	/**
	 * Rows shown in the list: passed to the adapter in initObject, appended to by the code-28
	 * branch of resultBack, and indexed by position in onItemClick.
	 */
	private List<CircleEntity> circleEntitys;
	private TextView circle_enroll_circle_no_tv;
	private CampaignEnrollSelectCircleAdapter adapter;
	private EventAPI eventApi;
	private List<HashMap<String, Object>> list;
	private ActivityEntity activityEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_join_select_circle);
		// The order matters: activityEntity must be read before any row can be chosen. initObject
		// must precede initData (circleApi) and setView (adapter), and initView must precede
		// initListener, which uses the views without null checks.
		getIntentValue();
		initObject();
		initView();
		initListener();
		initData();
		setView();
	}

	/**
	 * 页面传值
	 */
	public void getIntentValue() {
		Intent intent = getIntent();
		// gotoNextPage dereferences activityEntity without a null check, so the caller must put
		// "activityEntity" in the intent.
		activityEntity = (ActivityEntity) intent.getSerializableExtra("activityEntity");
		list = (List<HashMap<String, Object>>) intent.getSerializableExtra("list");
	}

	/**
	 * 设置view
	 */
	private void setView() {
		if (circle_enroll_circle_list != null && adapter != null) {
			circle_enroll_circle_list.setAdapter(adapter);
		}
	}

	/**
	 * 初始化本类对象
	 */
	private void initObject() {
		circleApi = new CircleAPI();
		jsonUtils = new JsonUtils();
		circleEntitys = new ArrayList<CircleEntity>();
		// The adapter starts empty; rows appear only after the code-28 reply is parsed and
		// notifyDataSetChanged runs.
		adapter = new CampaignEnrollSelectCircleAdapter(this, circleEntitys);
		eventApi = new EventAPI();
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		// Without a network the screen stays open with an empty list and a timeout toast. With a
		// network but a null or empty user id it shows a re-login toast and closes.
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		if (NetworkUtils.isNetwork(this)) {
			if (circleApi != null && uid != null && uid.length() > 0) {
				// Request code 28 routes the reply to the case 28 branch of resultBack.
				circleApi
						.getGroupsForControlType(uid, "ADMIN_SYSTEM",this,28);
			} else {
				Toast.makeText(this, "连接已失效,请重新登录..", Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(this, R.string.network_time_out, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 初始化控件
	 */
	
	@Override
	public void initView() {
		discover_campaign_enroll_select_back_btn = (Button) findViewById(R.id.discover_campaign_enroll_select_back_btn);
		discover_campaign_enroll_create_btn = (Button) findViewById(R.id.discover_campaign_enroll_create_btn);
		circle_enroll_circle_list = (ListView) findViewById(R.id.circle_enroll_circle_list);
		discover_campaign_enroll_text_tv = (TextView) findViewById(R.id.discover_campaign_enroll_text_tv);
		circle_enroll_circle_no_tv = (TextView) findViewById(R.id.circle_enroll_circle_no_tv);
	}

	/**
	 * 初始化监听
	 */
	
	@Override
	public void initListener() {
		discover_campaign_enroll_select_back_btn.setOnClickListener(this);
		discover_campaign_enroll_create_btn.setOnClickListener(this);
		circle_enroll_circle_list.setOnItemClickListener(this);
	}
	/**
	 * Set by gotoNextPage just before a direct application and read by the code-129 branch to fill
	 * the group's logo, id and name into the broadcast UserInfo.
	 */
	private CircleEntity myCircleEntity = null;
	/**
	 * 回调
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}
	};
	

	@SuppressWarnings("unchecked")

	@Override
	public void resultBack(Object... params) {
		try {
			int flag = (Integer) params[0];
			switch (flag) {
			case 28:
				if (params.length > 0) {
					if (params[1] != null && params[1] instanceof String) {
						String datas = (String) params[1];
						// When the success flag is false, only a failure toast appears and
						// circleEntitys is left unchanged.
						boolean success = jsonUtils.getBoolean(datas, "success"); 
						if(success){
							JSONObject bigObj=new JSONObject(datas);
							JSONArray data=bigObj.getJSONArray("data");
							// An empty data array shows the "no group" text and hides the list
							// instead.
							if(data!=null&&data.length()>0){
								circle_enroll_circle_no_tv.setVisibility(View.GONE);
								circle_enroll_circle_list.setVisibility(View.VISIBLE);
								// Every field read with getString or getBoolean must be present.
								// One missing key throws out of the loop to the outer catch, which
								// refreshes the list with the rows already added. Only the
								// optInt fields fall back to 0.
								for (int i = 0; i < data.length(); i++) {
									JSONObject group = (JSONObject)data.get(i);
									String createTime = group.getString("createTime");
									String remark = group.getString("remark");
									String lastUpdateTime = group.getString("lastUpdateTime");
									String lng = group.getString("lng");
									String groupSystemId = group.getString("groupSystemId");
									String type = group.getString("type");
									String city = group.getString("city");
									String id = group.getString("id");
									String slogan = group.getString("slogan");
									String parentId = group.getString("parentId");
									int userFromGroupTop = group.optInt("userFromGroupTop");
									String maxMembers = group.getString("maxMembers");
									String description = group.getString("description");
									String name = group.getString("name");
									int totalMembers = group.optInt("totalMembers");
									String logoPath = group.getString("logoPath");
									int totalMileage = group.optInt("totalMileage");
									String lat = group.getString("lat");
									String userFromGroupRole = group.getString("userFromGroupRole");
									boolean groupUser = group.getBoolean("groupUser");
									String groupId = group.getString("groupId");
									String relativeDistance = group.getString("relativeDistance");
									String base = group.getString("base");
									String groupSystemName = group.getString("groupSystemName");
									String activityType = group.getString("activityType");
									// maxMembers is converted with Integer.parseInt below, so a
									// non-numeric value such as "" throws to the outer catch,
									// keeping only the rows added before it.
									CircleEntity circleEntity = new CircleEntity();
									//群组id
									circleEntity.setGroupId(groupId);
									//分组logo
									circleEntity.setLogoPath(logoPath);
									//群组名称
									circleEntity.setName(name);
									//群组人数
									circleEntity.setMaxMembers(Integer.parseInt(maxMembers));
									//描述
									circleEntity.setDescription(description);
									circleEntity.setBase(base);
									//所属权责名
									circleEntity.setGroupSystemName(groupSystemName);
									//总人数
									circleEntity.setTotalMembers(totalMembers);
									circleEntity.setTotalMileage(totalMileage);
									circleEntity.setGroupUser(groupUser);
									circleEntity.setUserFromGroupTop(userFromGroupTop);
									circleEntity.setUserFromGroupRole(userFromGroupRole);
									// Coordinates are converted only when the string is non-empty;
									// for example "30.5" becomes 30.5, while "" leaves the
									// entity's default.
									if(!"".equals(lat)&&lat!=null){
										circleEntity.setLat(Double.parseDouble(lat));
									}
									if(!"".equals(lng)&&lng!=null){
										circleEntity.setLng(Double.parseDouble(lng));
									}
									if(circleEntitys!=null){
										circleEntitys.add(circleEntity);
									}
								}
								// One refresh after all rows are added. Rows are appended without
								// clearing, so each code-28 reply adds to whatever is already
								// listed.
								if(adapter!=null){
									adapter.notifyDataSetChanged();
								}
							}else{
								circle_enroll_circle_no_tv.setVisibility(View.VISIBLE);
								circle_enroll_circle_list.setVisibility(View.GONE);
							}
						}else{
							Toast.makeText(this, "获取号团列表失败..",Toast.LENGTH_SHORT ).show();
						}
					}
				}
				break;
			//无报名选项时直接提交到接口申请活动
			case 129:
				// Reply to ApplyActivityNoneOption from gotoNextPage. The inner try handles
				// JSONException itself, so only other exceptions reach the outer catch.
				if (params.length > 0) {
					if (params[1] != null && params[1] instanceof String) {
						String datas = params[1].toString();
						try {
							JSONObject json = new JSONObject(datas);
							if(json.getBoolean("success")){
								JSONArray data=json.getJSONArray("data");
								if(data!=null&&data.length()>0){
									// Only the first element of data is used. The opt* getters
									// yield "" or 0 for missing keys, so applyType is never null
									// below.
									JSONObject userObj=(JSONObject)data.get(0);
									String applyId=userObj.optString("applyId");
									JSONArray applyOptionValues=userObj.optJSONArray("applyOptionValues");
									String applyType=userObj.optString("applyType");
									String createTime=userObj.optString("createTime");
									String eventId=userObj.optString("eventId");
									int id=userObj.optInt("id");
									String lastUpdateTime=userObj.optString("lastUpdateTime");
									int status=userObj.optInt("status");
									int userId=userObj.optInt("userId");
									String userRole=userObj.optString("userRole");
									UserInfo entity=new UserInfo();
									entity.setApplyId(applyId);
									entity.setApplyType(applyType);
									entity.setCreateTime(createTime);
									entity.setEventId(eventId);
									entity.setLastUpdateTime(lastUpdateTime);
									entity.setStatus(status);
									entity.setUserId(userId+"");
									entity.setUserRole(userRole);
									// The status travels as a string, e.g. status 1 is sent as
									// "1", alongside the UserInfo extra.
									Intent intent = new Intent("com.action.statue");
									intent.putExtra("status", status+"");
									// For group applications the entity's applyId is replaced by
									// the chosen group's id, and its logo and nickname come from
									// myCircleEntity.
									if(applyType.equalsIgnoreCase("GROUP")){
										if(myCircleEntity!=null){
											entity.setLogoUrl(myCircleEntity.getLogoPath());
											entity.setApplyId(myCircleEntity.getGroupId());
											entity.setNickName(myCircleEntity.getName());
										}
									}
									intent.putExtra("UserInfo", entity);
									sendBroadcast(intent);
									ToastUtils.ShowTextToastShort(
											CampaignEnrollSelectCircle.this,"加入活动成功");
									finish();
								}
							}else{
								// errorCode is read with getInt, so a missing key throws to the
								// inner catch. Codes other than the six checked here show no
								// message.
								final int errCode=json.getInt("errorCode");
								if(errCode==400){
									// Each toast is posted through runOnUiThread so it runs on the
									// main thread whichever thread delivered the reply.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.ShowTextToastShort(
													CampaignEnrollSelectCircle.this,"输入参数不合法");		
										}
									});
								}else if(errCode==500){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.ShowTextToastShort(
													CampaignEnrollSelectCircle.this,"服务器异常");		
										}
									});
								}else if(errCode==804){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.ShowTextToastShort(
													CampaignEnrollSelectCircle.this,"用户已经申请,不能重复申请");		
										}
									});
								}else if(errCode==809){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.ShowTextToastShort(
													CampaignEnrollSelectCircle.this,"活动不存在");		
										}
									});
								}else if(errCode==811){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.ShowTextToastShort(
													CampaignEnrollSelectCircle.this," 当前用户对象不存在");		
										}
									});
								}else if(errCode==814){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastUtils.ShowTextToastShort(
													CampaignEnrollSelectCircle.this,"当前用户在当前圈子不为SYSTEM,无权限做此操作 ");		
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
					            @Override
					            public void run() {
					            	ToastUtils.ShowTextToastShort(CampaignEnrollSelectCircle.this, getResources().getString(R.string.json_parse_failed));		
					            }
					        });
						}
					}
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Posts to the UI thread so the adapter refresh and toast happen there; the refresh
			// shows any rows appended before the failure.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					ToastUtils.ShowTextToastShort(CampaignEnrollSelectCircle.this, getResources().getString(R.string.json_parse_failed));
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_campaign_enroll_select_back_btn:
			finish();
			break;
		case R.id.discover_campaign_enroll_create_btn:
			Intent intent = new Intent(this, CreateCircleDialog.class);
			// REQUESTCODE ties the create dialog's result to the case in onActivityResult.
			startActivityForResult(intent, REQUESTCODE);
			break;
		default:
			break;
		}
	}

	public static final int REQUESTCODE = 100;

	/**
	 * 页面回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE:
			// resultCode is not examined; any non-null result intent passes its "circleEntity"
			// extra on to gotoNextPage.
			if (data != null) {
				CircleEntity circleEntity = (CircleEntity) data.getSerializableExtra("circleEntity");
				gotoNextPage(circleEntity);
			}
			break;
		default:
			break;
		}
	}

	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The position maps straight onto circleEntitys, the same list the adapter was built from.
		CircleEntity circleEntity=circleEntitys.get(position);
		gotoNextPage(circleEntity);
	}




	/**
	 * 下一页
	 * @param circleEntity
	 */
	private void gotoNextPage(CircleEntity circleEntity) {
		// An event with at least one apply option opens the form page, passing the group, its id
		// and isGroup=true, and this picker closes. Otherwise the application goes out directly as
		// type "GROUP" with reply code 129, and the screen stays open until that reply succeeds.
		if(activityEntity.getApplyOptionList()!=null&&activityEntity.getApplyOptionList().size()>0){
			Intent intentEnroll = new Intent(this,
					CampaignEnrollActivity.class);
			intentEnroll.putExtra("activityEntity", activityEntity);
			intentEnroll.putExtra("circleEntity", circleEntity);
			intentEnroll
					.putExtra("list", (Serializable) activityEntity.getApplyOptionList());
			intentEnroll.putExtra("isGroup", true);
			intentEnroll.putExtra("groupId", circleEntity.getGroupId());
			startActivity(intentEnroll);
			finish();
		}else{
			// Stored before the request so the code-129 branch can read the chosen group when the
			// reply arrives.
			myCircleEntity=circleEntity;
			String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
	       	eventApi.ApplyActivityNoneOption(activityEntity.getEventId(), "GROUP",circleEntity.getGroupId(), uid, this, 129);
		}
	}
}
