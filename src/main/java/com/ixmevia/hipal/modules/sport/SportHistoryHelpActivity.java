/*
 * Shows a help page for the sport history screen, with a back button that closes it. The title
 * view also gets this click listener, but onClick only acts on the back button's id.
 */
package com.ixmevia.hipal.modules.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;

public class SportHistoryHelpActivity extends BaseActivity implements View.OnClickListener {
	
	private Button public_sport_history_btn;
	private TextView sport_history_title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_history_head);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		// The BaseActivity versions run first, then this layout's views are bound; initListener
		// relies on initView having run.
		super.initView();
		public_sport_history_btn = (Button) findViewById(R.id.public_sport_history_btn);
		sport_history_title = (TextView) findViewById(R.id.sport_history_title);
	}

	@Override
	public void initListener() {
		super.initListener();
		public_sport_history_btn.setOnClickListener(this);
		sport_history_title.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_sport_history_btn:
			finish();
			break;
		}
	}
	
}
