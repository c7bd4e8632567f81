/*
 * Shows an enrollment form for an event, with one row per field map passed in the intent's "list",
 * and submits it as a user or group application. initView inflates a row per map into the view
 * array, so row i matches list entry i. On submit, each non-empty value is written back into its
 * map, and only when every row has a value is the whole list serialised to JSON and sent through
 * EventAPI with request code 130. resultBack handles reply 130: on success it broadcasts the
 * status and a UserInfo built from the first data item, then shows a toast and closes. On failure
 * it maps known error codes to toasts on the UI thread.
 */
package com.ixmevia.hipal.modules.event.campaign;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.utils.GsonParseJsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名
 *
 */
public class CampaignEnrollActivity extends BaseActivity implements View.OnClickListener {
	private Button discover_campaign_enroll_back_btn, discover_campaign_enroll_submit_btn;// 返回按钮、提交按钮
	/**
	 * Parallel to list: entry i is the row inflated for list.get(i), and onClick reads values back
	 * by the same index.
	 */
	View[] view = null;
	private LinearLayout layout_container,layout_content;
	private ActivityEntity activityEntity;
	private List<HashMap<String, Object>> list;
	private EventAPI eventApi;
	private TextView tv_title, et_value;
	LayoutInflater inflater;
	// 判断是小组活动还是用户活动
	private String groupId = "";
	private boolean isGroup = false;
	private CircleEntity circleEntity;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_enroll);
		getIntentValue();
		initView();
		initListener();
	}

	/**
	 * 获取传递过来的参数
	 */
	public void getIntentValue() {
		Intent intent = getIntent();
		// The intent keys are "activityEntity", "list", "isGroup", "groupId" and "circleEntity".
		// list must be present, since initView sizes the row array from it.
		activityEntity = (ActivityEntity) intent.getSerializableExtra("activityEntity");
		list = (List<HashMap<String, Object>>) intent.getSerializableExtra("list");
		isGroup = intent.getBooleanExtra("isGroup", false);
		// getStringExtra returns null when the key is absent, which the group branch in onClick
		// checks before sending.
		groupId = intent.getStringExtra("groupId");
		circleEntity = (CircleEntity) intent.getSerializableExtra("circleEntity");
	}

	/**
	 * 初始化控件
	 * 
	 * @return void
	 */
	@Override
	public void initView() {
		super.initView();

		discover_campaign_enroll_back_btn = (Button) findViewById(R.id.discover_campaign_enroll_back_btn);
		discover_campaign_enroll_submit_btn = (Button) findViewById(R.id.discover_campaign_enroll_submit_btn);
		layout_container = (LinearLayout) findViewById(R.id.layout_container);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		eventApi = new EventAPI();
		inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);
		// The array is sized from list, so list must be non-null here.
		view = new View[list.size()];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so each row gets 20 px above and below regardless of screen
		// density.
		lp.setMargins(0, 20, 0, 20);
		for (int i = 0; i < list.size(); i++) {
			// The cast requires apply_cell's root to be a LinearLayout.
			view[i] = (LinearLayout) inflater.inflate(R.layout.apply_cell, null);
			view[i].setLayoutParams(lp);
			TextView tv_title = (TextView) view[i].findViewById(R.id.tv_title);
			TextView et_value = (TextView) view[i].findViewById(R.id.et_value);
			// Each map must hold a non-null "title", or toString() throws here.
			tv_title.setText(list.get(i).get("title").toString());
			layout_content.addView(view[i], lp);
		}
	}

	/**
	 * 初始化监听事件
	 * 
	 * @return void
	 */
	@Override
	public void initListener() {
		super.initListener();
		discover_campaign_enroll_back_btn.setOnClickListener(this);
		discover_campaign_enroll_submit_btn.setOnClickListener(this);

	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_campaign_enroll_back_btn:
			finish();
			break;
		case R.id.discover_campaign_enroll_submit_btn:
			// Without an activityEntity, the submit button does nothing.
			if (activityEntity != null) {
				int count=0;
				for(int i=0;i<view.length;i++){
					TextView tv_title_tv = (TextView) view[i].findViewById(R.id.tv_title);
					TextView et_value_tv = (TextView) view[i].findViewById(R.id.et_value);
					String str_tv_val = tv_title_tv.getText().toString().trim();
					String str_et_val = et_value_tv.getText().toString().trim();
					// Only rows with a non-empty trimmed value are counted and written back. A
					// blank row leaves its map unchanged.
					if(str_et_val!=null&&!"".equals(str_et_val)){
						// The map is the same object held in list, so these puts go into the list
						// serialised below. For example, row 2 gets index 2 and key "param2", plus
						// its title and value.
						HashMap<String, Object> map=list.get(i);
						map.put("index", i);
						map.put("key", "param"+i);
						map.put("title", str_tv_val);
						map.put("value", str_et_val);
						count++;
					}
				}
				// This assumes a logged-in user, since getLoginUserInfo() is used without a check.
				String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
				// The request is sent only when every row was filled. For example, with 3 rows and
				// one left blank, count is 2, so the toast is shown and nothing is sent.
				if(count==view.length){
					String applyOptionValues = GsonParseJsonUtils.getJsonStringByList(list);
					// A group application sends groupId as the applicant and uid as the submitter,
					// while a user application sends uid for both. In group mode with an empty or
					// missing groupId, nothing is sent and no message appears.
					if (isGroup) {
						if (groupId != null && groupId.length() > 0) {
							eventApi.ApplyActivity(activityEntity.getEventId(),
									"GROUP", groupId, uid, applyOptionValues,
									this, 130);
						}
					} else {
						eventApi.ApplyActivity(activityEntity.getEventId(),
								"USER", uid, uid, applyOptionValues, this, 130);
					}
				}else{
					ToastUtils.ShowTextToastShort(this, "请将信息补充完整");
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// param[0] is the request code passed to ApplyActivity, here 130.
		int flag = (Integer) param[0];
		switch (flag) {
		case 130:// 报名
			// The reply body is handled only when param[1] is a String.
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					// getBoolean throws JSONException if "success" is missing, which leads to the
					// parse-failure toast in the catch below.
					if (json.getBoolean("success")) {
						JSONArray dataArray = json.getJSONArray("data");
						if (dataArray != null && dataArray.length() > 0) {
							// Only the first element of data is used.
							JSONObject eachObj = (JSONObject) dataArray.get(0);
							String applyId = eachObj.optString("applyId");
							JSONArray applyOptionValues = eachObj
									.optJSONArray("applyOptionValues");
							String applyType = eachObj.optString("applyType");
							String createTime = eachObj.optString("createTime");
							String eventId = eachObj.optString("eventId");
							int id = eachObj.optInt("id");
							String lastUpdateTime = eachObj
									.optString("lastUpdateTime");
							int status = eachObj.optInt("status");
							int userId = eachObj.optInt("userId");
							String userRole = eachObj.optString("userRole");
							UserInfo entity = new UserInfo();
							entity.setApplyId(applyId);
							entity.setApplyType(applyType);
							entity.setCreateTime(createTime);
							entity.setEventId(eventId);
							entity.setLastUpdateTime(lastUpdateTime);
							entity.setStatus(status);
							entity.setUserId(userId + "");
							entity.setUserRole(userRole);
							// The status is broadcast under the action "com.action.statue" as a
							// string, together with the built UserInfo.
							Intent intent = new Intent("com.action.statue");
							intent.putExtra("status", status + "");
							// For a GROUP application, circleEntity supplies the logo, applyId and
							// nickname, so the response's applyId is replaced by the group id.
							// circleEntity must be non-null on this path.
							if (applyType.equalsIgnoreCase("GROUP")) {
								entity.setLogoUrl(circleEntity.getLogoPath());
								entity.setApplyId(circleEntity.getGroupId());
								entity.setNickName(circleEntity.getName());
							}
							intent.putExtra("UserInfo", entity);
							sendBroadcast(intent);
						}
						// The success toast and finish() also run when data is empty, with no
						// broadcast sent.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this,
										"提交信息成功请耐心等待");
								finish();
							}
						});
					}else{
						// A missing errorCode throws into the catch. A code not listed below shows
						// no message.
						int errCode = json.getInt("errorCode");
						if(errCode==400){
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this, "输入参数不合法");
								}
							});
						}else if(errCode==500){
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this, "服务器异常");
								}
							});
						}else if(errCode==804){
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this, "用户已经申请,不能重复申请");
								}
							});
						}else if(errCode==809){
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this, "活动不存在");
								}
							});
						}else if(errCode==811){
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this, "当前用户对象不存在");
								}
							});
						}else if(errCode==814){
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this, "当前用户在当前圈子不为SYSTEM,无权限做此操作");
								}
							});
						}
					}
				} catch (JSONException e) {
					// Any JSON parse failure in the reply shows the generic json_parse_failed
					// string on the UI thread.
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.ShowTextToastShort(CampaignEnrollActivity.this,
									getResources().getString(R.string.json_parse_failed));
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}
}
