/*
 * Lets the user pick walking or running and hands the choice back to the calling screen. The
 * current type comes in as the "currSportType" extra and its row is marked with a check icon, and
 * an analytics event is counted for that preselected type. Tapping a row sets result code 0 with
 * the chosen code under Constants.SELECT_SPORT_TYPE_KEY and closes the screen. The back button
 * closes it without setting a result. onResume and onPause open and close the page-view tracking
 * for this screen.
 */
package com.ixmevia.hipal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.UMengManager;

public class SelectSportType extends BaseActivity implements View.OnClickListener {

	private LinearLayout select_sport_type_run_btn;
	private LinearLayout select_sport_type_walk_btn;
	private ImageView selected_sport_type_run_ico;
	private ImageView selected_sport_type_walk_ico;
	private Button sport_select_sport_type_back;
	/**
	 * Holds the code read from the launching intent; any value other than 1 or 2 hits the default
	 * branch below, so neither icon is touched and no event is counted.
	 */
	private int defaultSportType;
	private UMengManager umanager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sport_type);
		umanager = UMengManager.getInstance();
		Intent intent = getIntent();
		// 1 = walk, 2 = run
		defaultSportType = intent.getIntExtra("currSportType", 2);
		// initView must run before initListener and the switch below, since both dereference the
		// view fields it assigns.
		initView();
		initListener();
		// set the default value:
		switch (defaultSportType) {
		case 1:
			selected_sport_type_walk_ico.setVisibility(View.VISIBLE);
			selected_sport_type_run_ico.setVisibility(View.GONE);
			umanager.umengActionEventCount(UMengManager.umengEventSportTypeWalk,
					this);
			break;
		case 2:
			selected_sport_type_walk_ico.setVisibility(View.GONE);
			selected_sport_type_run_ico.setVisibility(View.VISIBLE);
			umanager.umengActionEventCount(UMengManager.umengEventSportTypeRun,
					this);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		select_sport_type_run_btn = (LinearLayout) findViewById(R.id.select_sport_type_run_btn);
		select_sport_type_walk_btn = (LinearLayout) findViewById(R.id.select_sport_type_walk_btn);
		selected_sport_type_run_ico = (ImageView) findViewById(R.id.selected_sport_type_run_ico);
		selected_sport_type_walk_ico = (ImageView) findViewById(R.id.selected_sport_type_walk_ico);
		sport_select_sport_type_back = (Button) findViewById(R.id.sport_select_sport_type_back);
	}

	@Override
	public void initListener() {
		select_sport_type_run_btn.setOnClickListener(this);
		select_sport_type_walk_btn.setOnClickListener(this);
		sport_select_sport_type_back.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object[] obj) {

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		try {
			switch (view.getId()) {
			case R.id.select_sport_type_run_btn:
				selected_sport_type_run_ico.setVisibility(View.VISIBLE);
				selected_sport_type_walk_ico.setVisibility(View.GONE);
				// The returned codes match the ones read from "currSportType", so passing this
				// value back in on the next launch preselects the same row.
				intent.putExtra(Constants.SELECT_SPORT_TYPE_KEY, 2);
				setResult(0, intent);
				finish();
				break;
			case R.id.select_sport_type_walk_btn:
				selected_sport_type_walk_ico.setVisibility(View.VISIBLE);
				selected_sport_type_run_ico.setVisibility(View.GONE);
				intent.putExtra(Constants.SELECT_SPORT_TYPE_KEY, 1);
				setResult(0, intent);
				finish();
				break;
			// No setResult here, so the caller gets the default cancelled result with no data
			// intent.
			case R.id.sport_select_sport_type_back:
				finish();
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page tracking opened in onResume; the two calls have to stay paired for the
		// page time to be recorded.
		umanager.umengOnPageEnd(UMengManager.umengViewSportType);
		umanager.umengOnPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		umanager.umengOnPageStart(UMengManager.umengViewSportType);
		umanager.umengOnResume(this);
	}
}
