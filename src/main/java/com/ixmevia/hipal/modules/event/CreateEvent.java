/*
 * First screen of event creation, where the user picks a join scope (USER or GROUP), a ranking
 * rule (MILEAGE or MILEAGE_AND_TIME) and whether joins need review. onClick is the single
 * dispatcher: each choice sets a field and restyles the paired views so exactly one option looks
 * selected. onCreate must bind the views before listeners are attached. The next-step button
 * passes the three chosen values to CreateEventStep2 in a Bundle.
 */
package com.ixmevia.hipal.modules.event;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class CreateEvent extends BaseActivity implements View.OnClickListener {

	private Button btn_left;
	private Button btn_right;
	private TextView tv_title;

	private LinearLayout layout_org_person;// 上报身份-个人参赛
	private LinearLayout layout_org_team;// 上报身份-团队参赛
	private ImageView org_person_icon;
	private TextView org_person_text;
	private ImageView org_team_icon;
	private TextView org_team_text;

	private LinearLayout layout_mile_total;// 排名规则-里程总数
	private LinearLayout layout_target_pk;// 排名规则-目标计算-时间PK
	private ImageView calc_mile_total_icon;
	private TextView calc_mile_total_text;
	private ImageView calc_target_pk_icon;
	private TextView calc_target_pk_text;

	private ImageView is_audit;// 是否审核开关
	private Button btn_next_step;// 下一步按钮

	/**
	 * These starting values are not what the user first sees: initListener re-runs the person and
	 * mileage handlers, so awardRule becomes "MILEAGE" before the screen shows.
	 */
	private String joinScope = "USER";// 默认个人
	private String awardRule = "MILEAGE_AND_TIME";// 里程和时间
	/**
	 * Toggled by judgeAudit and sent as an int extra.
	 */
	private int isAudit = 0;// 0：不审核  1：审核
	
	private Map<String,Object> paramMap=new HashMap<String, Object>();
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_event);
		// Must run before initListener, which dereferences the bound views and calls onClick,
		// which restyles them.
		initView();
		initListener();
		initData();
	}

	public void initView() {
		super.initView();
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);

		tv_title.setText("创建活动");
		btn_right.setBackgroundResource(R.drawable.create_event_about);

		layout_org_person = (LinearLayout) findViewById(R.id.layout_org_person);
		layout_org_team = (LinearLayout) findViewById(R.id.layout_org_team);
		org_person_icon = (ImageView) findViewById(R.id.org_person_icon);
		org_team_icon = (ImageView) findViewById(R.id.org_team_icon);
		org_person_text = (TextView) findViewById(R.id.org_person_text);
		org_team_text = (TextView) findViewById(R.id.org_team_text);

		layout_mile_total = (LinearLayout) findViewById(R.id.layout_mile_total);
		layout_target_pk = (LinearLayout) findViewById(R.id.layout_target_pk);
		calc_mile_total_icon = (ImageView) findViewById(R.id.calc_mile_total_icon);
		calc_mile_total_text = (TextView) findViewById(R.id.calc_mile_total_text);
		calc_target_pk_icon = (ImageView) findViewById(R.id.calc_target_pk_icon);
		calc_target_pk_text = (TextView) findViewById(R.id.calc_target_pk_text);

		is_audit = (ImageView) findViewById(R.id.is_audit);
		btn_next_step=(Button)findViewById(R.id.btn_next_step);
		
	}

	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		layout_org_person.setOnClickListener(this);
		layout_org_team.setOnClickListener(this);
		layout_target_pk.setOnClickListener(this);
		layout_mile_total.setOnClickListener(this);
		is_audit.setOnClickListener(this);
		btn_next_step.setOnClickListener(this);
		// Calling onClick directly applies both the default values and the selected styling, just
		// as a tap would.
		onClick(layout_org_person);
		onClick(layout_mile_total);
		
	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right: {
			// The about page is the share base URL plus a fixed path, opened in the shared web
			// view screen.
			String url = AppConfig.getDefaultShareUrl() + "/aboutevent.html";
			Intent intent = new Intent(this, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, "关于活动");
			intent.putExtra(CommonWebViewActivity.URL_KEY, url);
			startActivity(intent);
			break;
		}
		case R.id.layout_org_person:
			// Each scope case sets joinScope and swaps the blue and white backgrounds, icons and
			// text colours between the two layouts. Tapping the already-selected one just
			// reapplies the same state.
			joinScope = "USER";
			layout_org_person
					.setBackgroundResource(R.drawable.create_event_bg_blue);
			layout_org_team
					.setBackgroundResource(R.drawable.create_event_bg_white);

			org_person_icon.setImageResource(R.drawable.person_event_down_icon);
			org_person_text.setTextColor(Color.parseColor("#ffffff"));

			org_team_icon.setImageResource(R.drawable.team_event_up_icon);
			org_team_text.setTextColor(Color.parseColor("#777777"));
			break;
		case R.id.layout_org_team:
			joinScope = "GROUP";
			layout_org_team
					.setBackgroundResource(R.drawable.create_event_bg_blue);
			layout_org_person
					.setBackgroundResource(R.drawable.create_event_bg_white);

			org_team_icon.setImageResource(R.drawable.team_event_down_icon);
			org_team_text.setTextColor(Color.parseColor("#ffffff"));

			org_person_icon.setImageResource(R.drawable.person_event_up_icon);
			org_person_text.setTextColor(Color.parseColor("#777777"));

			break;
		case R.id.layout_mile_total:
			// The mileage-total and target-PK cases mirror each other in the same way for
			// awardRule.
			awardRule = "MILEAGE";
			layout_mile_total
					.setBackgroundResource(R.drawable.create_event_bg_blue);
			layout_target_pk
					.setBackgroundResource(R.drawable.create_event_bg_white);

			calc_mile_total_icon
					.setImageResource(R.drawable.mile_hour_down_icon);
			calc_target_pk_icon.setImageResource(R.drawable.mile_calc_up_icon);

			calc_mile_total_text.setTextColor(Color.parseColor("#ffffff"));
			calc_target_pk_text.setTextColor(Color.parseColor("#777777"));
			break;
		case R.id.layout_target_pk:
			awardRule = "MILEAGE_AND_TIME";
			layout_target_pk
					.setBackgroundResource(R.drawable.create_event_bg_blue);
			layout_mile_total
					.setBackgroundResource(R.drawable.create_event_bg_white);

			calc_mile_total_icon.setImageResource(R.drawable.mile_hour_up_icon);
			calc_target_pk_icon
					.setImageResource(R.drawable.mile_calc_down_icon);

			calc_target_pk_text.setTextColor(Color.parseColor("#ffffff"));
			calc_mile_total_text.setTextColor(Color.parseColor("#777777"));
			break;
		case R.id.is_audit:
			judgeAudit();
			break;
		case R.id.btn_next_step:
			// CreateEventStep2 must read the same keys, "joinScope", "awardRule" and "isAudit", to
			// get these values.
			Intent stepIntent2 = new Intent(CreateEvent.this, 
					CreateEventStep2.class);
			Bundle bd=new Bundle();
			bd.putString("joinScope", joinScope);
			bd.putString("awardRule", awardRule);
			bd.putInt("isAudit", isAudit);
			stepIntent2.putExtras(bd);
			startActivity(stepIntent2);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断是否需要审核
	 */
	public void judgeAudit() {
		// Flips between 0 and 1 and swaps the switch image to match, so pressing twice restores
		// the original value.
		if (isAudit == 1) {
			is_audit.setBackgroundResource(R.drawable.public_setting_close_btn);
			isAudit=0;
		} else {
			is_audit.setBackgroundResource(R.drawable.public_setting_open_btn);
			isAudit=1;
		}

	}
}
