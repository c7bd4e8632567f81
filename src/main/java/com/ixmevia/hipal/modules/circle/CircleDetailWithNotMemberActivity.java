/*
 * Shows one circle's details and lets the user join or leave it. The CircleEntity from the
 * launching intent fills the header and the fields. The join/exit button sends CircleAPI requests,
 * and their replies come back through resultBack, keyed by the integer flag passed with each
 * request. A successful join or exit starts a group-info request, and that reply flips btnTag and
 * the button label, so btnTag must be set to the opposite state before that refresh. When the
 * new-member report posts successfully, onDestroy opens the circle dynamic page with the returned
 * notices.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.helper.CircleHelper;
import com.ixmevia.hipal.modules.circle.adapter.DynamicAdapter;
import com.ixmevia.hipal.utils.CircleShareUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleDetailWithNotMemberActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set from the intent extra in getIntentValue before any view setup; initView, initData and
	 * every click handler read it.
	 */
	CircleEntity circleEntity = null;

	private JsonUtils jsonUtils;
	private CircleAPI circleApi;
	private Button btn_left;
	private TextView tv_title;
	private RelativeLayout circle_level_bg;
	private TextView tv_circle_level;
	private RelativeLayout layout_avatar;
	private ImageView iv_avatar;
	private ImageView iv_arrow;
	private TextView tv_circle_name;
	private TextView tv_pro;
	private RelativeLayout layout_place;
	private TextView tv_place;
	private RelativeLayout circle_owner;
	private TextView tv_circle_owner;
	private LinearLayout layout_peopleno;
	private TextView tv_peopleno;
	private RelativeLayout layout_circle_kilometre;
	private TextView tv_kilometre;
	private RelativeLayout layout_paiming;
	private TextView tv_paiming;

	private LinearLayout layout_join_circle;
	private Button btn_add_circle;

	/**
	 * Set only after the new-member report (flag 12) succeeds; onDestroy checks it to decide
	 * whether to open the dynamic page.
	 */
	private boolean isJoinCircle = false;
	/**
	 * Notices built from the report reply and passed to the dynamic page in onDestroy.
	 */
	private ArrayList<DynamicEntity> addDynamicNotify;

	/* ImageUtil */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Filled from the logged-in user on each join/exit tap and reused by the refresh requests in
	 * resultBack; while it is empty, the button does nothing.
	 */
	String uid = "";

	// 加入/退出按钮的当前状态
	private String btnTag = "add_circle_tag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail_not_member);

		// Must run first, because initView and initData read circleEntity.
		getIntentValue();

		jsonUtils = new JsonUtils();
		// The image options must exist before initData loads the logo.
		initImageUtil();
		initView();
		initListener();
		// Runs after initView so every view it writes to is already bound.
		initData();
	}

	public void getIntentValue() {
		// Read under the key "cirenty"; if the extra is absent this stays null, which initData and
		// the level switch check for.
		circleEntity = (CircleEntity) getIntent().getSerializableExtra("cirenty");
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initView() {
		super.initView();
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		circle_level_bg = (RelativeLayout) findViewById(R.id.circle_level_bg);
		tv_circle_level = (TextView) findViewById(R.id.tv_circle_level);
		layout_avatar = (RelativeLayout) findViewById(R.id.layout_avatar);
		iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
		tv_circle_name = (TextView) findViewById(R.id.tv_circle_name);
		tv_pro = (TextView) findViewById(R.id.tv_pro);
		layout_place = (RelativeLayout) findViewById(R.id.layout_place);
		tv_place = (TextView) findViewById(R.id.tv_place);
		circle_owner = (RelativeLayout) findViewById(R.id.circle_owner);
		tv_circle_owner = (TextView) findViewById(R.id.tv_circle_owner);
		layout_peopleno = (LinearLayout) findViewById(R.id.layout_peopleno);
		tv_peopleno = (TextView) findViewById(R.id.tv_peopleno);
		layout_circle_kilometre = (RelativeLayout) findViewById(R.id.layout_circle_kilometre);
		tv_kilometre = (TextView) findViewById(R.id.tv_kilometre);
		layout_paiming = (RelativeLayout) findViewById(R.id.layout_paiming);
		tv_paiming = (TextView) findViewById(R.id.tv_paiming);

		layout_join_circle = (LinearLayout) findViewById(R.id.layout_join_circle);

		btn_add_circle = (Button) findViewById(R.id.btn_add_circle);

		// btnTag starts as the join tag; initData switches it to the exit tag when it shows the exit label.
		btnTag = "add_circle_tag";

		/* 初始设定 */
		tv_title.setText(circleEntity.getName());

		circleApi = new CircleAPI();
		/**
		 * 根据maxMembers的值判断号团等级
		 */
		if (circleEntity != null) {

			// The level depends on the exact capacity: 150 gives level 1, 300 level 2, 600 level
			// 3, 1500 level 4 and 3000 level 5. Any other value, e.g. 200, leaves the level text
			// as the layout set it.
			switch (circleEntity.getMaxMembers()) {
				case 150:
					tv_circle_level.setText(R.string.cricle_level_1);
					break;
				case 300:
					tv_circle_level.setText(R.string.cricle_level_2);
					break;
				case 600:
					tv_circle_level.setText(R.string.cricle_level_3);
					break;
				case 1500:
					tv_circle_level.setText(R.string.cricle_level_4);
					break;
				case 3000:
					tv_circle_level.setText(R.string.cricle_level_5);
					break;
			}
		}

	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		layout_avatar.setOnClickListener(this);
		layout_peopleno.setOnClickListener(this);
		tv_peopleno.setOnClickListener(this);
		layout_circle_kilometre.setOnClickListener(this);
		layout_paiming.setOnClickListener(this);

		layout_join_circle.setOnClickListener(this);
		btn_add_circle.setOnClickListener(this);

		circle_level_bg.setOnClickListener(this);
	}

	/**
	 * 初始设定ImageUtil
	 */
	@SuppressWarnings("deprecation")
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// Missing, empty or failed logos all show the same default image. Of the two displayer
		// calls the builder keeps the later one, giving rounded corners of radius 10.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	public void initData() {
		if (circleEntity != null) {
			// An empty logo path skips loading and leaves the image view as it is.
			if (!"".equals(circleEntity.getLogoPath())) {
				imageLoader.displayImage(circleEntity.getLogoPath(), iv_avatar,
						options);
			}

			tv_circle_name.setText(circleEntity.getName());
			tv_pro.setText(circleEntity.getDescription());
			tv_place.setText(circleEntity.getBase());
			tv_circle_owner.setText(circleEntity.getGroupSystemName());
			tv_peopleno.setText(circleEntity.getTotalMembers() + "人");
			tv_kilometre.setText(circleEntity.getTotalMileage() / 1000 + "km");
			tv_paiming.setText("查看号团排名");

			// The button is re-enabled on each call and disabled only for the pending-audit state
			// below.
			btn_add_circle.setEnabled(true);
			if (circleEntity.isGroupUser()) {
				// Pending audit needs both an audited circle (isAudit 1) and the role
				// PENDING_AUDIT. A member with any other role gets the exit label and the exit
				// tag, so the next tap leaves the circle. Non-members keep the join tag set in
				// initView.
				if (circleEntity.getIsAudit() == 1
						&& circleEntity.getUserFromGroupRole().equals("PENDING_AUDIT")) {
					// 待审核
					btn_add_circle.setText("待审核");
					btn_add_circle.setEnabled(false);
				} else {
					// 退出号团
					btn_add_circle.setText("退出号团");
					btnTag = "exit_circle_tag";
				}
			} else {
				// 加入
				btn_add_circle.setText("加入");
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;

			// Opens the update screen for this circle with sure_update set to false.
			case R.id.circle_level_bg:
				if (circleEntity != null) {
					Intent circleUpdate = new Intent(CircleDetailWithNotMemberActivity.this,
							CircleUpdateActivity.class);
					circleUpdate.putExtra("circle_entity", circleEntity);
					circleUpdate.putExtra("sure_update", false);
					startActivity(circleUpdate);
				}
				break;

			case R.id.layout_peopleno:
			case R.id.tv_peopleno:
				Intent listIntent = new Intent(CircleDetailWithNotMemberActivity.this,
						CircleMemberActivity.class);
				// The member list and ranking screens both receive the group id; the member list
				// also receives intentFlag "member".
				listIntent.putExtra("groupId", circleEntity.getGroupId());
				listIntent.putExtra("intentFlag", "member");
				startActivity(listIntent);
				break;
			case R.id.layout_paiming:
				Intent rankIntent = new Intent(CircleDetailWithNotMemberActivity.this,
						CircleRankActivity.class);
				rankIntent.putExtra("groupId", circleEntity.getGroupId());
				startActivity(rankIntent);
				break;

			case R.id.btn_add_circle:
				// The logged-in user id is read on each tap, so uid is current for this request
				// and for the refresh that follows in resultBack.
				uid = MyApplication.getInstance().getLoginUserInfo().getUserId();

				// 点击加入
				if (!"".equals(uid) && "add_circle_tag".equals(btnTag)) {
					if (circleEntity.getIsAudit() == 1) {
						// 当前号团需要审核，跳转审核页
						Intent auditIntent = new Intent(
								CircleDetailWithNotMemberActivity.this,
								JoinCircleSendAuditMsgActivity.class);
						auditIntent.putExtra("groupId", circleEntity.getGroupId());
						startActivity(auditIntent);
						finish();
					} else if (circleEntity.getIsAudit() == 0
							&& circleEntity.getApplyOptionMap() != null
							&& circleEntity.getApplyOptionMap().get("title") != null) {
						// 当前号团有自定义加团信息
						String titleStr = circleEntity.getApplyOptionMap().get("title")
								.toString();
						String valueStr = circleEntity.getApplyOptionMap().get("value")
								.toString();
						CircleHelper.getInstance(CircleDetailWithNotMemberActivity.this)
								.joinDialog(uid, circleEntity.getGroupId(),
										circleApi, circleEntity);
					} else {
						// The flag 1233533 routes the reply to the join branch of resultBack.
						circleApi.addCircleMember(uid, circleEntity.getGroupId(),
								CircleDetailWithNotMemberActivity.this, 1233533);
					}
				}
				// 点击退出
				else if (!"".equals(uid) && "exit_circle_tag".equals(btnTag)) {
					// The reply returns under 12333343. The adapter's group-user flag is cleared
					// at once, before the server answers.
					circleApi.ExitGroup(uid, circleEntity.getGroupId(),
							CircleDetailWithNotMemberActivity.this, 12333343);
					DynamicAdapter.setGroupUser(false);
				}

				break;
		}

	}

	@Override
	protected void onDestroy() {
		// True only after the report reply succeeded; the dynamic page then opens as this screen
		// closes, carrying the notices under "data".
		if (isJoinCircle) {
			Intent intent = new Intent(CircleDetailWithNotMemberActivity.this,
					CircleDynamicActivity2.class);
			Bundle b = new Bundle();
			b.putSerializable("data", addDynamicNotify);
			intent.putExtras(b);
			startActivity(intent);
		}
		super.onDestroy();
	}

	/**
	 * 接口回调，param[0]为请求标识，param[1]为返回数据
	 * 
	 * @param param
	 */

	@SuppressWarnings("unchecked")
	@Override
	public void resultBack(Object... param) {
		// param[0] selects the branch: 12 is the new-member report, 123343 the group-info refresh,
		// 1233533 the join and 12333343 the exit. Any other flag is ignored. param[1] is the raw
		// JSON reply.
		int flag = (Integer) param[0];
		String data;
		switch (flag) {
			case 12: // 发布新人报道的返回
				if (param.length > 0 && param[1] != null
						&& param[1] instanceof String) {
					data = (String) param[1];
					// Only a true "success" marks the join for onDestroy and builds the notices; a
					// failed report is dropped without a message.
					boolean success = jsonUtils.getBoolean(data, "success");
					if (success) {
						isJoinCircle = true;
						addDynamicNotify = (ArrayList<DynamicEntity>) CircleShareUtils
								.addDynamicNotify(data, this);
					}
				}
				break;

			case 123343:// 获取号团信息的返回
				if (param.length > 0 && param[1] != null
						&& param[1] instanceof String) {
					String datas = param[1].toString();
					int errCode = -1;
					try {
						// Each item in "data" is read with getString/getBoolean, so one missing
						// key aborts the whole reply with the parse-failed toast. Only the member
						// count, mileage and rank use optInt, which defaults to 0.
						JSONObject json = new JSONObject(datas);
						if (json.getBoolean("success")) {
							JSONArray dataArray = json.getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String createTime = eachObj.getString("createTime");
								String remark = eachObj.getString("remark");
								String lastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String lng = eachObj.getString("lng");
								String groupSystemId = eachObj.getString("groupSystemId");
								String type = eachObj.getString("type");
								String city = eachObj.getString("city");
								String id = eachObj.getString("id");
								String slogan = eachObj.getString("slogan");
								String parentId = eachObj.getString("parentId");
								int userFromGroupTop = eachObj
										.optInt("userFromGroupTop");
								String maxMembers = eachObj.getString("maxMembers");
								String description = eachObj.getString("description");
								String name = eachObj.getString("name");
								int totalMembers = eachObj.optInt("totalMembers");
								String logoPath = eachObj.getString("logoPath");
								int totalMileage = eachObj.optInt("totalMileage");
								String lat = eachObj.getString("lat");
								String userFromGroupRole = eachObj
										.getString("userFromGroupRole");
								boolean groupUser = eachObj.getBoolean("groupUser");
								String groupId = eachObj.getString("groupId");
								String relativeDistance = eachObj
										.getString("relativeDistance");
								String base = eachObj.getString("base");
								String groupSystemName = eachObj
										.getString("groupSystemName");
								String activityType = eachObj.getString("activityType");

								// This local entity is used only to refresh the views; the field
								// of the same name keeps the values it already had.
								CircleEntity circleEntity = new CircleEntity();
								circleEntity.setGroupId(groupId);
								circleEntity.setLogoPath(logoPath);
								circleEntity.setName(name);
								circleEntity.setDescription(description);
								circleEntity.setBase(base);
								circleEntity.setGroupSystemName(groupSystemName);
								circleEntity.setTotalMembers(totalMembers);
								circleEntity.setTotalMileage(totalMileage);

								circleEntity.setGroupUser(groupUser);

								circleEntity.setUserFromGroupTop(userFromGroupTop);

								circleEntity.setUserFromGroupRole(userFromGroupRole);

								if (circleEntity != null) {
									if (!"".equals(circleEntity.getLogoPath())) {
										imageLoader.displayImage(circleEntity.getLogoPath(),
												iv_avatar, options);
									}

									tv_circle_name.setText(circleEntity.getName());
									tv_pro.setText(circleEntity.getDescription());
									tv_place.setText(circleEntity.getBase());
									tv_circle_owner.setText(circleEntity.getGroupSystemName());
									tv_peopleno.setText(circleEntity.getTotalMembers() + "人");
									// Mileage is divided by 1000.0 here, so 2500 shows as "2.5km".
									tv_kilometre.setText(circleEntity.getTotalMileage() / 1000.0
											+ "km");
									// The new label depends on btnTag's current value. The join
									// reply sets the add tag first, so this shows the exit label
									// and the user's rank. The exit reply sets the exit tag first,
									// so this shows the join label. Either way a
									// "com.circle.dynamic" broadcast carries the new state, the
									// member count and the rank text.
									if ("add_circle_tag".equals(btnTag)) {
										tv_paiming.setText("我在号团排名中第"
												+ circleEntity.getUserFromGroupTop() + "名");
										btn_add_circle.setText("退出号团");
										btn_add_circle.setBackgroundResource(R.drawable.circle_detail_btn);
										btnTag = "exit_circle_tag";

										// 发送广播
										Intent intent = new Intent("com.circle.dynamic");
										intent.putExtra("circle_tag", "add_circle");
										intent.putExtra("memberNum", totalMembers + "");
										intent.putExtra("paimingStr",
												tv_paiming.getText().toString().trim());
										sendBroadcast(intent);
									} else {
										tv_paiming.setText("查看号团排名");
										btn_add_circle.setText("加入");
										btn_add_circle.setBackgroundResource(R.drawable.circle_join);
										btnTag = "add_circle_tag";

										// 发送广播
										Intent intent = new Intent("com.circle.dynamic");
										intent.putExtra("circle_tag", "exit_circle");
										intent.putExtra("memberNum", totalMembers + "");
										intent.putExtra("paimingStr",
												tv_paiming.getText().toString().trim());
										sendBroadcast(intent);
									}

								}
							}

						} else {
							// getInt throws if errorCode is missing, which ends in the
							// parse-failed toast; codes other than 400, 809 and 500 show nothing.
							errCode = json.getInt("errorCode");
							if (errCode == 400) {
								ToastUtils.ShowTextToastShort(this, "groupId为空");
							} else if (errCode == 809) {
								ToastUtils.ShowTextToastShort(this, "通过groupId找不到相应的Group");
							} else if (errCode == 500) {
								ToastUtils.ShowTextToastShort(this, "创建Group错误");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(this,
								getResources().getString(R.string.json_parse_failed));
					}
				}
				break;
			case 1233533:// 加入号团的返回
				if (param.length > 0 && param[1] != null
						&& param[1] instanceof String) {
					String datas = param[1].toString();
					int errCode = -1;
					try {
						JSONObject json = new JSONObject(datas);

						// optInt yields 0 when errorCode is absent, so a plain success reply still
						// passes the check below.
						errCode = json.optInt("errorCode");
						boolean isSuccess = json.getBoolean("success");
						if (isSuccess || errCode == 851) {
							// 成功或错误码851时都按加入号团成功处理
							JSONArray dataArray = json.getJSONArray("data");
							// Each item's group id overwrites the field's id, so with several
							// items the last one wins; an empty array leaves the id unchanged.
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String groupId = eachObj.getString("groupId");
								String createTime = eachObj.getString("createTime");
								String status = eachObj.getString("status");
								String lastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String userId = eachObj.getString("userId");
								String accessControlType = eachObj
										.getString("accessControlType");
								circleEntity.setGroupId(groupId);
							}

							String userId = MyApplication.getInstance()
									.getLoginUserInfo().getUserId();
							String nickName = MyApplication.getInstance()
									.getLoginUserInfo().getNickName();
							// The report text includes the nickname; its reply returns under flag
							// 12.
							String info = "新人[" + nickName + "]报道.";

							JSONObject params = CircleShareUtils
									.getShareTextOrImageParams(
											circleEntity.getGroupId(), userId, info, null);
							// When no params are built, no report is posted and isJoinCircle stays
							// false.
							if (params != null) {
								circleApi.circleShareTextOrImage(params.toString(),
										CircleDetailWithNotMemberActivity.this, 12);
							}
							// 发送广播
							Intent intent = new Intent("com.action.join");
							sendBroadcast(intent);
							ToastUtils.ShowTextToastShort(this, "加入号团成功");

							// Set to the add tag so that the group-info reply below flips the
							// button to the exit state.
							btnTag = "add_circle_tag";
							
							// 获取新的数据,刷新当前界面
							if( !"".equals(uid) && !"".equals(circleEntity.getGroupId()) ){
								circleApi.getGroupInfo(uid, circleEntity.getGroupId(), this, 123343);
							}

						} else {
							// Codes other than 400, 811 and 500 show no message; for example, a
							// reply with success false and no errorCode reads as 0 and stays
							// silent.
							if (errCode == 400) {
								ToastUtils.ShowTextToastShort(this, "参数异常");
							} else if (errCode == 811) {
								ToastUtils.ShowTextToastShort(this, "此用户无权限(表示用户被拉黑,或已在号团中)");
							} else if (errCode == 500) {
								ToastUtils.ShowTextToastShort(this, "服务器处理异常");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(this,
								getResources().getString(R.string.json_parse_failed));
					}
				}
				break;

			case 12333343:// 退出号团的返回
				if (param.length > 0 && param[1] != null
						&& param[1] instanceof String) {
					String datas = param[1].toString();
					int errCode = -1;
					try {
						JSONObject json = new JSONObject(datas);
						if (json.getBoolean("success")) {
							JSONArray dataArray = json.getJSONArray("data");
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray.get(i);
								String groupId = eachObj.getString("groupId");
								String createTime = eachObj.getString("createTime");
								String status = eachObj.getString("status");
								String lastUpdateTime = eachObj
										.getString("lastUpdateTime");
								String userId = eachObj.getString("userId");
								String accessControlType = eachObj
										.getString("accessControlType");
								circleEntity.setGroupId(groupId);
							}

							ToastUtils.ShowTextToastShort(this, "退出号团成功");

							// Set to the exit tag so that the group-info reply flips the button
							// back to join.
							btnTag = "exit_circle_tag";

							if (!"".equals(uid)
									&& !"".equals(circleEntity.getGroupId())) {
								circleApi.getGroupInfo(uid,
										circleEntity.getGroupId(),
										CircleDetailWithNotMemberActivity.this, 123343);
							}
						} else {
							// getInt throws here when errorCode is missing, unlike the join
							// branch's optInt, so such a reply shows the parse-failed toast.
							errCode = json.getInt("errorCode");
							if (errCode == 400) {
								ToastUtils.ShowTextToastShort(this, "参数异常");
							} else if (errCode == 811) {
								ToastUtils.ShowTextToastShort(this, "此用户无权限(表示用户被拉黑,或已在号团中)");
							} else if (errCode == 500) {
								ToastUtils.ShowTextToastShort(this, "服务器处理异常");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(this,
								getResources().getString(R.string.json_parse_failed));
					}
				}
				break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
}
