/*
 * The last step of creating an event. It shows a summary of the values passed from the earlier
 * steps, reads the award text, and posts the event as JSON through EventAPI. The answer comes back
 * in resultBack under the CREATE_EVENT tag. On success the new event is announced and its detail
 * screen opens, and then the earlier creation screens and this one close. On failure a toast is
 * chosen by the error code.
 */
package com.ixmevia.hipal.modules.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.EventAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.organize.OrganizeBroadcast;
import com.ixmevia.hipal.modules.organize.ParseHelper;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.ixmevia.hipal.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建活动第三步：确认前两步填写的内容，填写奖励说明，然后向服务器创建活动（events/addEvent）。
 * On success the creation screens close and the new event's detail opens.
 */
public class CreateEventStep3 extends BaseActivity implements View.OnClickListener {

	/**
	 * This tag is sent with the request and matched in resultBack to pick out its answer.
	 */
	private static final int CREATE_EVENT = 12322;

	private Button btn_left, btn_create;
	private TextView tv_title;
	private TextView step3_event_title_tv, step3_event_scope_tv, step3_event_time_tv, step3_event_expiry_tv,
			step3_event_place_tv, step3_event_target_tv;
	private EditText step3_award_detail_et;

	/********* 从上一个activity传递过来的变量 *************/
	private String joinScope, awardRule, title, startTime, endTime, expiryTime, detailTitle, base, city;
	/**
	 * The target distance is shown in km in the summary and sent as a whole number.
	 */
	private double targetMile, lat, lng;
	/**
	 * online is shown as the team size limit and sent as maxMembers. An isAudit of 1 means
	 * sign-ups need approval.
	 */
	private int online, isAudit;

	private EventAPI eventApi;
	private WaitingProgressDialog waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_event_step3);
		// This must run before initView, which builds the summary from these fields.
		getExtras();
		initView();
		initListener();
		eventApi = new EventAPI();
		waiting = new WaitingProgressDialog(this);
	}

	/**
	 * 接收从上一个activity传递过来的参数
	 */
	public void getExtras() {
		Bundle bd = getIntent().getExtras();
		// Defaults apply only to keys that are absent. For example, with no online extra the limit
		// is 150.
		joinScope = bd.getString("joinScope", "USER");
		awardRule = bd.getString("awardRule", "MILEAGE_AND_TIME");
		title = bd.getString("title", "");
		targetMile = bd.getDouble("targetMile");
		online = bd.getInt("online", 150);
		startTime = bd.getString("startTime");
		endTime = bd.getString("endTime");
		expiryTime = bd.getString("expiryTime");
		isAudit = bd.getInt("isAudit", 0);
		detailTitle = bd.getString("detailTitle", "");
		base = bd.getString("base", "");
		city = bd.getString("city", "");
		lat = bd.getDouble("lat");
		lng = bd.getDouble("lng");
	}

	@Override
	public void initView() {
		super.initView();
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("创建活动");
		step3_event_title_tv = (TextView) findViewById(R.id.step3_event_title_tv);
		step3_event_scope_tv = (TextView) findViewById(R.id.step3_event_scope_tv);
		step3_event_time_tv = (TextView) findViewById(R.id.step3_event_time_tv);
		step3_event_expiry_tv = (TextView) findViewById(R.id.step3_event_expiry_tv);
		step3_event_place_tv = (TextView) findViewById(R.id.step3_event_place_tv);
		step3_event_target_tv = (TextView) findViewById(R.id.step3_event_target_tv);
		step3_award_detail_et = (EditText) findViewById(R.id.step3_award_detail_et);
		btn_create = (Button) findViewById(R.id.step3_create_btn);

		step3_event_title_tv.setText(title);
		// Only GROUP shows the team limit. Any other scope, including the default USER, reads as
		// individual entry.
		String scope = "GROUP".equals(joinScope) ? "团队参赛，队伍上限" + online + "人" : "个人参赛";
		// Only MILEAGE ranks by total distance. Every other rule ranks by target and time.
		String rule = "MILEAGE".equals(awardRule) ? "按里程总数排名" : "按目标里程和时间排名";
		step3_event_scope_tv.setText(scope + "，" + rule + (isAudit == 1 ? "，报名需审核" : ""));
		step3_event_time_tv.setText("活动时间：" + startTime + " 至 " + endTime);
		step3_event_expiry_tv.setText("报名截止：" + expiryTime);
		step3_event_place_tv.setText("活动地点：" + base);
		// The target row is shown only for the target-and-time rule with a positive target.
		// Otherwise it is removed from the layout.
		if ("MILEAGE_AND_TIME".equals(awardRule) && targetMile > 0) {
			step3_event_target_tv.setText("目标里程：" + targetMile + "km");
		} else {
			step3_event_target_tv.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_create.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.step3_create_btn:
			createEvent();
			break;
		default:
			break;
		}
	}

	/**
	 * 组装活动数据并提交。时间均为 "yyyy-MM-dd HH:mm"，补上秒后转换为时间戳
	 */
	private void createEvent() {
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("name", title);
			jsonObj.put("detail", detailTitle);
			jsonObj.put("awardDetail", step3_award_detail_et.getText().toString().trim());
			jsonObj.put("awardRule", awardRule);
			jsonObj.put("joinScope", joinScope);
			jsonObj.put("isAudit", isAudit);
			jsonObj.put("maxMembers", online);
			// The cast drops the fraction, so 42.7 is sent as 42.
			jsonObj.put("targetMileage", (int) targetMile);
			// The earlier screens give times without seconds, so ":00" is appended before
			// conversion. For example, a time ending in 08:30 becomes 08:30:00.
			jsonObj.put("startTime", DateTimeUtils.DataStringconvertTampStap(startTime + ":00"));
			jsonObj.put("endTime", DateTimeUtils.DataStringconvertTampStap(endTime + ":00"));
			// Sign-up opens at the moment of submitting.
			jsonObj.put("applyStartTime", DateTimeUtils.DataStringconvertTampStap(DateTimeUtils.getCurrentTime()));
			jsonObj.put("applyEndTime", DateTimeUtils.DataStringconvertTampStap(expiryTime + ":00"));
			jsonObj.put("applyOptions", "");
			jsonObj.put("base", base);
			jsonObj.put("city", city);
			jsonObj.put("lat", lat);
			jsonObj.put("lng", lng);
			jsonObj.put("logo", "http://www.assets.example/largeImage2.png");
			// The organizer is the signed-in user's nickname, which needs a logged-in user.
			jsonObj.put("organizers", MyApplication.getInstance().getLoginUserInfo().getNickName());
			jsonObj.put("recommendedLevel", 0);
			jsonObj.put("runType", "2");// 运动类型
			jsonObj.put("visable", 1);
			// The button is disabled and the dialog shown, so a second tap cannot send the event
			// again while the request runs. resultBack enables the button again.
			btn_create.setEnabled(false);
			waiting.show();
			eventApi.createAppEvent(Constants.uid, jsonObj.toString(), this, CREATE_EVENT);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(this, "创建活动失败..");
		}
	}

	@Override
	public void resultBack(Object... param) {
		// The first parameter is the request tag. Other tags are ignored.
		int flag = (Integer) param[0];
		switch (flag) {
		case CREATE_EVENT:
			if (waiting.isShowing()) {
				waiting.dismiss();
			}
			// The button is enabled again on every answer, so the user can retry after an error.
			btn_create.setEnabled(true);
			// An answer without a String body only closes the dialog.
			if (param.length > 1 && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					// The success flag decides the branch. On failure, errorCode picks the
					// message.
					if (json.getBoolean("success")) {
						List<ActivityEntity> events = ParseHelper.parseActivity(datas);
						ToastUtils.ShowTextToastShort(this, "创建活动成功");
						// The detail screen opens only if the reply parses to at least one event.
						// The creation screens close either way.
						if (events != null && events.size() > 0) {
							openEvent(events.get(0));
						}
						finishCreateScreens();
					} else {
						int errCode = json.getInt("errorCode");
						// Codes that have no message of their own fall back to the general failure
						// toast.
						if (errCode == 400) {
							ToastUtils.ShowTextToastShort(this, "活动名称不能为空");
						} else if (errCode == 804) {
							ToastUtils.ShowTextToastShort(this, "活动名称已存在");
						} else if (errCode == 500) {
							ToastUtils.ShowTextToastShort(this, "创建Event错误");
						} else {
							ToastUtils.ShowTextToastShort(this, "创建活动失败..");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// This is reached for a malformed reply body or a missing success or errorCode
					// key.
					ToastUtils.ShowTextToastShort(this, getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 打开新建的活动，并通知活动列表（创建者即是成员）
	 */
	private void openEvent(ActivityEntity event) {
		OrganizeBroadcast.joinEvent(this, event);
		Intent intent = new Intent(this, EventDetailActivity.class);
		Bundle bundle = new Bundle();
		// The whole event is passed to the detail screen as a Serializable extra under
		// "ActivityEntity".
		bundle.putSerializable("ActivityEntity", event);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 关闭创建活动的三个页面
	 */
	private void finishCreateScreens() {
		// Matches are gathered while holding the lock on app, and each is finished only after the
		// loop over activityList ends.
		List<Activity> screens = new ArrayList<Activity>();
		synchronized (app) {
			for (Activity activity : app.activityList) {
				if (activity instanceof CreateEvent || activity instanceof CreateEventStep2) {
					screens.add(activity);
				}
			}
		}
		for (Activity activity : screens) {
			activity.finish();
		}
		// This screen closes last, after the detail screen has been started.
		finish();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed so it is not left showing over a destroyed screen.
		if (waiting.isShowing()) {
			waiting.dismiss();
		}
		super.onDestroy();
	}
}
