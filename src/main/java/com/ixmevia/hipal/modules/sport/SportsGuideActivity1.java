package com.ixmevia.hipal.modules.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;

/**
 * 运动指南
 * Shown over the sporting screen on the first start of a sport (BaiduSportingMainActivity marks
 * that in "sports_begin"). A tap on the button or anywhere on the guide closes it.
 */
public class SportsGuideActivity1 extends BaseActivity implements View.OnClickListener {

	private LinearLayout sports_guide_layout;
	private Button sports_guide_know_btn;// 我知道了

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_guide_activity1);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		super.initView();
		sports_guide_layout = (LinearLayout) findViewById(R.id.sports_guide_layout);
		sports_guide_know_btn = (Button) findViewById(R.id.sports_guide_know_btn);
	}

	@Override
	public void initListener() {
		super.initListener();
		sports_guide_layout.setOnClickListener(this);
		sports_guide_know_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sports_guide_layout:
		case R.id.sports_guide_know_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
