/*
 * Shows the time choices for voice broadcasts from the select_play_time array and returns the
 * tapped entry unchanged. The caller's current value arrives in the intent and goes to the shared
 * select adapter with key 0. A tap marks the row, sets result code 0 with the chosen string, and
 * finishes. The back button only finishes.
 */
package com.ixmevia.hipal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.adapter.CommonSelectAdapter;
import com.ixmevia.hipal.common.BaseActivity;

/**
 * 语音播放 时间  选择
 *
 */
public class SelectPlayTime extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Button select_back_btn;
	private ListView select_play_time_content_list;
	private String[] stringArray;
	private CommonSelectAdapter adapter;
	/**
	 * Code 0 has the same value as Activity.RESULT_CANCELED, which a back press also produces but
	 * with no data intent, so a selection is told apart by the returned intent.
	 */
	public static final int SELECT_PLAY_TIME_KEY= 0;
	
	public static String SELECT_PLAY_TIME_VALUE_KEY= "select_play_time_value_key";
	public static String SELECT_PLAY_TIME_DEFAULT_VALUE_KEY = "select_play_time_default_value_key";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_play_time_activity);
		String defaultValue = getIntent().getStringExtra(SELECT_PLAY_TIME_DEFAULT_VALUE_KEY);
		// Entries are used and returned as they are, without numeric conversion.
		stringArray = getResources().getStringArray(R.array.select_play_time);
		initView();
		initListener();
		adapter = new CommonSelectAdapter(stringArray, this,defaultValue,SELECT_PLAY_TIME_KEY);
		select_play_time_content_list.setAdapter(adapter);
		// The item listener is attached here rather than in initListener, after the adapter is
		// set.
		select_play_time_content_list.setOnItemClickListener(this);
		select_play_time_content_list.setDivider(null);
	}

	@Override
	public void initView() {
		select_back_btn = (Button) findViewById(R.id.select_time_back_btn);
		select_play_time_content_list = (ListView) findViewById(R.id.select_play_time_content_list);
	}

	@Override
	public void initListener() {
		select_back_btn.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object[] objects) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.select_time_back_btn:
			finish();
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setViewVisibility(position);
		ImageView ico = (ImageView) view.findViewById(R.id.select_selected_ico);
		ico.setVisibility(View.VISIBLE);
		Intent intent = new Intent();
		// The raw resource string at the tapped position is returned.
		intent.putExtra(SELECT_PLAY_TIME_VALUE_KEY, stringArray[position]);
		SelectPlayTime.this.setResult(SELECT_PLAY_TIME_KEY, intent);
		SelectPlayTime.this.finish();
		
	}

}
