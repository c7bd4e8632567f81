/*
 * Lists the circle messages passed in by the launching intent and has a back button that closes
 * the screen. onCreate reads the list before initView, because initView hands it to the
 * CircleMessageAdapter behind the ListView.
 */
package com.ixmevia.hipal.modules.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.circle.adapter.CircleMessageAdapter;

import java.util.List;

public class CircleMessageActivity extends BaseActivity implements View.OnClickListener {

	private Button btn_left;
	private TextView tv_title;
	private ListView lv_message;
	private CircleMessageAdapter messageAdapter;
	private List<CircleMessageEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_message);

		getIntentVal();
		initView();
		initListener();

	}

	public void getIntentVal() {
		// Read under "circleMessageList" with an unchecked cast; if the extra is absent, the
		// adapter receives null.
		list = (List<CircleMessageEntity>) getIntent().getSerializableExtra("circleMessageList");
	}

	@Override
	public void initView() {
		btn_left = (Button) findViewById(R.id.btn_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_message = (ListView) findViewById(R.id.lv_message);

		tv_title.setText("号团消息");

		// The adapter gets the intent's list as is, and nothing reloads it, so the screen shows
		// only what the intent carried.
		messageAdapter = new CircleMessageAdapter(this, list);
		lv_message.setAdapter(messageAdapter);

	}

	@Override
	public void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

}
