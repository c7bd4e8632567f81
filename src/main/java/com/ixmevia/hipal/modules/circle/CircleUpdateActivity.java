/*
 * Shows a circle's current and next membership tier with the members and mileage needed to reach
 * it, and lets a member whose role is "SYSTEM" request an upgrade. The circle and an
 * upgrade-allowed flag arrive as intent extras and are read by getIntentValue. initData picks the
 * tier from the circle's max members and fills the views through setView. The start button calls
 * autoUpgradeCircle with flag 35, and resultBack parses the JSON reply, updates the circle and
 * redraws. circleEntity and suer_update are shared by initData, onClick, resultBack and onDestroy.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleUpdateActivity extends BaseActivity implements View.OnClickListener {

	private CircleAPI circleApi;
	/**
	 * Intent extra key for the serialized circle that getIntentValue reads.
	 */
	public static final String CIRCLE_ENTITY = "circle_entity";
	/**
	 * Intent extra key for the boolean that allows the upgrade; it defaults to false when absent.
	 */
	public static final String SURE_UPDATE = "sure_update";
	private CircleEntity circleEntity = null;
	/**
	 * True only while an upgrade may be started; resultBack clears it after a successful upgrade
	 * so the button shows its disabled state.
	 */
	private boolean suer_update = false;
	private WaitingProgressDialog waiting;

	private Button circle_update_back, circle_update_about_btn,
			circle_update_start_btn;
	private ImageView circle_update_current_level_img,
			circle_update_next_level_img;
	private TextView circle_update_current_level_tv,
			circle_update_next_level_tv, circle_update_current_max_members_tv,
			circle_update_next_max_members_tv, circle_update_need_members_tv,
			circle_update_need_mileage_tv;
	private LinearLayout circle_update_with_bg, circle_update_max_level_bg,
			circle_update_level_bg;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_update);

		// Extras must be read before initData runs, and initView must run before initData because
		// setView writes into the views it looks up.
		getIntentValue();

		circleApi = new CircleAPI();
		waiting = new WaitingProgressDialog(this);

		initView();
		initData();
		initListener();

	}

	private void initData() {

		// With no circle extra, nothing is filled in and the layout keeps its defaults.
		if (circleEntity != null) {
			// Each known size shows its own tier and the next one; the members needed are the
			// current size minus 20 and the mileage is that count times 100, e.g. 300 gives 280
			// members and 28000 km.
			switch (circleEntity.getMaxMembers()) {
			case 150:
				circle_update_max_level_bg.setVisibility(View.GONE);
				circle_update_level_bg.setVisibility(View.VISIBLE);
				setView(R.drawable.cricle_level_1_ico,
						R.drawable.cricle_level_2_ico, R.string.cricle_level_1,
						R.string.cricle_level_2, 150, 300, 130, 13000);
				break;
			case 300:
				circle_update_max_level_bg.setVisibility(View.GONE);
				circle_update_level_bg.setVisibility(View.VISIBLE);
				setView(R.drawable.cricle_level_2_ico,
						R.drawable.cricle_level_3_ico, R.string.cricle_level_2,
						R.string.cricle_level_3, 300, 600, 280, 28000);
				break;
			case 600:
				circle_update_max_level_bg.setVisibility(View.GONE);
				circle_update_level_bg.setVisibility(View.VISIBLE);
				setView(R.drawable.cricle_level_3_ico,
						R.drawable.cricle_level_4_ico, R.string.cricle_level_3,
						R.string.cricle_level_4, 600, 1500, 580, 58000);
				break;
			case 1500:
				circle_update_max_level_bg.setVisibility(View.GONE);
				circle_update_level_bg.setVisibility(View.VISIBLE);
				setView(R.drawable.cricle_level_4_ico,
						R.drawable.cricle_level_5_ico, R.string.cricle_level_4,
						R.string.cricle_level_5, 1500, 3000, 1480, 148000);
				break;
			// 3000 is the top tier, so only the max-level panel is shown and setView is not
			// called.
			case 3000:
				circle_update_max_level_bg.setVisibility(View.VISIBLE);
				circle_update_level_bg.setVisibility(View.GONE);
				break;
			// For example 200 is below 300, so it becomes 300 and the recursive call draws tier 2
			// to 3. The new value always matches a case, so the recursion stops after one level.
			// The snapped value stays in circleEntity and is what onDestroy passes on.
			default:
				// Snap an unknown value to the next known level, then redraw
				int maxMembers = circleEntity.getMaxMembers();
				if (maxMembers < 150) {
					circleEntity.setMaxMembers(150);
				} else if (maxMembers < 300) {
					circleEntity.setMaxMembers(300);
				} else if (maxMembers < 600) {
					circleEntity.setMaxMembers(600);
				} else if (maxMembers < 1500) {
					circleEntity.setMaxMembers(1500);
				} else {
					circleEntity.setMaxMembers(3000);
				}
				initData();
				break;
			}
			// After a recursive call returns, this role section runs a second time with the same
			// inputs and gives the same result.
			if ("SYSTEM".equals(circleEntity.getUserFromGroupRole())) {

				// Only a "SYSTEM" member holding the upgrade flag gets the active button look;
				// onClick checks the same two conditions before sending the request.
				if (suer_update) {
					circle_update_start_btn
							.setBackgroundResource(R.drawable.circle_update_btn);
					circle_update_start_btn.setText(R.string.cricle_click_update);
					circle_update_with_bg.setVisibility(View.INVISIBLE);
					circle_update_with_bg.setEnabled(true);
				} else {
					circle_update_start_btn
							.setBackgroundResource(R.drawable.circle_update_btn_not);
					circle_update_start_btn.setText(R.string.cricle_no_update);
					circle_update_with_bg.setVisibility(View.VISIBLE);
					circle_update_with_bg.setEnabled(false);
				}

			} else {
				circle_update_start_btn
						.setBackgroundResource(R.drawable.circle_update_btn_not);
				circle_update_start_btn.setText(R.string.cricle_only_sys_update);
				circle_update_with_bg.setVisibility(View.INVISIBLE);
				circle_update_with_bg.setEnabled(false);
			}
		}
	}

	/**
	 * Fills both tier icons and names, appends the people unit to each size, and adds the
	 * kilometre unit to the mileage.
	 */
	private void setView(int cricleLevel1Ico, int cricleLevel2Ico,
			int cricleLevel1, int cricleLevel2, int level1, int level2,
			int level1to2members, int level1to2mileage) {
		circle_update_current_level_img.setImageResource(cricleLevel1Ico);
		circle_update_next_level_img.setImageResource(cricleLevel2Ico);
		circle_update_current_level_tv.setText(cricleLevel1);
		circle_update_next_level_tv.setText(cricleLevel2);
		circle_update_current_max_members_tv.setText("(" + level1 + "人)");
		circle_update_next_max_members_tv.setText("(" + level2 + "人)");
		circle_update_need_members_tv.setText(level1to2members + "");
		circle_update_need_mileage_tv.setText(level1to2mileage + "公里");
	}

	private void getIntentValue() {
		Intent intent = getIntent();
		// Left null when the extra is missing, which makes initData skip all drawing.
		circleEntity = (CircleEntity) intent.getSerializableExtra(CIRCLE_ENTITY);
		suer_update = intent.getBooleanExtra(SURE_UPDATE, false);
	}

	public void initView() {
		super.initView();
		circle_update_back = (Button) this.findViewById(R.id.circle_update_back);
		circle_update_about_btn = (Button) this
				.findViewById(R.id.circle_update_about_btn);
		circle_update_current_level_img = (ImageView) this
				.findViewById(R.id.circle_update_current_level_img);
		circle_update_next_level_img = (ImageView) this
				.findViewById(R.id.circle_update_next_level_img);
		circle_update_current_level_tv = (TextView) this
				.findViewById(R.id.circle_update_current_level_tv);
		circle_update_next_level_tv = (TextView) this
				.findViewById(R.id.circle_update_next_level_tv);
		circle_update_current_max_members_tv = (TextView) this
				.findViewById(R.id.circle_update_current_max_members_tv);
		circle_update_next_max_members_tv = (TextView) this
				.findViewById(R.id.circle_update_next_max_members_tv);
		circle_update_start_btn = (Button) this
				.findViewById(R.id.circle_update_start_btn);
		circle_update_with_bg = (LinearLayout) this
				.findViewById(R.id.circle_update_with_bg);
		circle_update_need_members_tv = (TextView) this
				.findViewById(R.id.circle_update_need_members_tv);
		circle_update_need_mileage_tv = (TextView) this
				.findViewById(R.id.circle_update_need_mileage_tv);
		circle_update_max_level_bg = (LinearLayout) this
				.findViewById(R.id.circle_update_max_level_bg);
		circle_update_level_bg = (LinearLayout) this
				.findViewById(R.id.circle_update_level_bg);

	}

	/**
	 * Must run after initView, since the buttons it wires are only looked up there.
	 */
	public void initListener() {
		super.initListener();
		circle_update_back.setOnClickListener(this);
		circle_update_about_btn.setOnClickListener(this);
		circle_update_start_btn.setOnClickListener(this);

	}

	@Override
	public void resultBack(Object... param) {
		// The first parameter is the request flag; only 35, the flag onClick sends with the
		// upgrade call, is handled.
		int flag = (Integer) param[0];
		switch (flag) {

		case 35:
			// The dialog is dismissed before parsing, so it also closes when the reply is not a
			// String or fails to parse.
			if (waiting != null && waiting.isShowing()) {
				waiting.dismiss();
			}
			if (param.length > 1 && param[1] != null && param[1] instanceof String) {
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if (success) {

						JSONArray jsonArray = json.getJSONArray("data");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int a = 0; a < jsonArray.length(); a++) {
								JSONObject jsonObject = jsonArray.getJSONObject(a);
								jsonObject.optInt("id");
								int newMaxMembers = jsonObject.optInt("newMaxMembers");
								jsonObject.optInt("oldMaxMembers");
								boolean upgrade = jsonObject.optBoolean("upgrade");
								// On success the new size replaces the old one and the flag is
								// cleared, so the redraw shows the next tier with the button
								// disabled.
								if (upgrade) {
									// 号团升级成功
									Toast.makeText(CircleUpdateActivity.this, "号团升级成功..", Toast.LENGTH_SHORT).show();
									if (circleEntity != null) {
										circleEntity.setMaxMembers(newMaxMembers);
										suer_update = false;
										this.initData();
									}

								} else {
									Toast.makeText(CircleUpdateActivity.this, "号团升级失败..", Toast.LENGTH_SHORT).show();
								}
							}
						}

					} else {
						// A missing errorCode throws here and ends in the catch below; no error
						// code is handled yet.
						int errCode = json.getInt("errorCode");
						switch (errCode) {
						default:
							break;
						}
					}
				} catch (Exception e) {
					// Any JSON problem, such as a missing "success" or "data" key, is only logged
					// and the screen stays as it was.
					Log.i("leo", "CircleUpdateActivity_error_1:" + e.toString());
				}
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_update_back:
			this.finish();
			break;

		case R.id.circle_update_about_btn:
			Intent aboutCircleLevelIntent = new Intent(this,
					AboutCircleLevel.class);
			startActivity(aboutCircleLevelIntent);
			break;

		case R.id.circle_update_start_btn:
			// Checks the same conditions initData uses to draw the button active, so a button
			// drawn as disabled sends nothing.
			if (suer_update && "SYSTEM".equals(circleEntity.getUserFromGroupRole())) {
				if (waiting != null && !waiting.isShowing()) {
					waiting.show();
				}
				// The logged-in user's id and the circle's group id identify the upgrade; 35 is
				// the flag resultBack matches on.
				circleApi.autoUpgradeCircle(MyApplication.getInstance()
						.getLoginUserInfo().getUserId(),
						circleEntity.getGroupId(), "false", this,
						35);
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every destroy of this screen, including going back, opens the "SYSTEM" detail screen for
		// a "SYSTEM" member and passes the current max members, which may be upgraded or snapped.
		if (circleEntity != null) {
			if ("SYSTEM".equals(circleEntity.getUserFromGroupRole())) {
				Intent intent = new Intent(this,
						CircleDetailWithSysActivity.class);
				intent.putExtra("MaxMembers", circleEntity.getMaxMembers());
				startActivity(intent);
			}
		}

	}

}
