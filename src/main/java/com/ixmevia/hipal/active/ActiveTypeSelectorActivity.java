/*
 * Lets the user choose the event style of the HipalEventEntity passed in the "activity" extra:
 * team (style 0) or personal (style 2). A click on a row moves the check icon, rewrites the
 * event's style in place and swaps the description texts. The submit menu item returns the same
 * event object under the "activity" extra and closes the screen. onCreate must set the layout and
 * inject the views before loadEvent and initViews run, because initViews needs both the views and
 * the event.
 */
package com.ixmevia.hipal.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.HipalEventEntity;
import com.umeng.analytics.MobclickAgent;

public class ActiveTypeSelectorActivity extends BasicActivity {
	@InjectView(R.id.iv_team_pk)
	ImageView ivTeamPk;
	@InjectView(R.id.rl_team_pk)
	RelativeLayout rlTeamPk;
	@InjectView(R.id.iv_per_pk)
	ImageView ivPerPk;
	@InjectView(R.id.rl_per_pk)
	RelativeLayout rlPerPk;
	@InjectView(R.id.tv_shouming1)
	TextView tvShouming1;
	@InjectView(R.id.tv_shouming2)
	TextView tvShouming2;
	@InjectView(R.id.tv_shouming3)
	TextView tvShouming3;

	/**
	 * Comes from the launching intent and is mutated in place, then handed back as the result.
	 */
	private HipalEventEntity event;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_type_selector);
		ButterKnife.inject(this);
		loadEvent();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics session calls must stay paired with the onPause counterpart.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// The result code is 0, the same value as RESULT_CANCELED, so callers must read the
		// returned extra rather than test for RESULT_OK.
		case R.id.action_submit:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("activity", event);
			intent.putExtras(bundle);
			setResult(0, intent);
			finish();
			break;
		}
		// Runs even after finish(), so the home and submit cases still fall through to the default
		// handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.subimt, menu);
		return true;
	}

	@OnClick({ R.id.rl_team_pk, R.id.rl_per_pk })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_per_pk: {
			ivTeamPk.setVisibility(View.GONE);
			ivPerPk.setVisibility(View.VISIBLE);
			// Style 2 marks a personal event. showDescription then takes the non-zero branch.
			event.setEventStyle(2);
			showDescription(event.getEventStyle());
			break;
		}
		case R.id.rl_team_pk: {
			ivPerPk.setVisibility(View.GONE);
			ivTeamPk.setVisibility(View.VISIBLE);
			event.setEventStyle(0);
			showDescription(event.getEventStyle());
			break;
		}
		}
	}

	private void loadEvent() {
		Bundle bundle = this.getIntent().getExtras();
		event = (HipalEventEntity) bundle.get("activity");
		// A style of 10 is mapped to 0, so an incoming 10 opens with the team row checked and the
		// team texts shown.
		if (10 == event.getEventStyle()) {
			event.setEventStyle(0);
		}
	}

	private void initViews() {
		setupToolbar(getResources().getString(R.string.activity_type_selector));
		// Any style other than 0 counts as personal, for example 2, or any other value that
		// arrives.
		if (event.getEventStyle() == 0) {
			ivPerPk.setVisibility(View.GONE);
			ivTeamPk.setVisibility(View.VISIBLE);
		} else {
			ivTeamPk.setVisibility(View.GONE);
			ivPerPk.setVisibility(View.VISIBLE);
		}
		showDescription(event.getEventStyle());
	}

	/**
	 * Type 0 fills all three description lines. Any other type fills two and clears the third, so
	 * no team text is left over after switching.
	 */
	private void showDescription(int type) {
		if (type == 0) {
			tvShouming1.setText(getResources().getString(
					R.string.activity_shouming1));
			tvShouming2.setText(getResources().getString(
					R.string.activity_shouming2));
			tvShouming3.setText(getResources().getString(
					R.string.activity_shouming3));
		} else {
			tvShouming1.setText(getResources().getString(
					R.string.activity_shouming4));
			tvShouming2.setText(getResources().getString(
					R.string.activity_shouming5));
			tvShouming3.setText("");
		}

	}

}
