/*
 * Shows the distance choices for voice broadcasts and returns the tapped one to the caller. The
 * integers in the select_play_distance array are divided by 1000 to make the display strings. The
 * caller's current value, passed in the intent, goes to the shared select adapter together with
 * this screen's key. A tap marks the row, sets result code 1 with the display string, and
 * finishes. The back button finishes without setting a result.
 */
package com.ixmevia.hipal.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.adapter.CommonSelectAdapter;
import com.ixmevia.hipal.common.BaseActivity;

/**
 * 语音播报 距离 选择
 *
 */
public class SelectPlayDistance extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Button select_distance_back_btn;
	private ListView select_play_distance_content_list;
	/**
	 * Passed to the adapter as this screen's key and used as the result code when an item is
	 * picked.
	 */
	public static final int SELECT_PLAY_DISTANCE_KEY = 1;
	
	public static String SELECT_PLAY_DISTANCE_VALUE_KEY = "select_play_distance_value_key";
	
	public static String SELECT_PLAY_DISTANCE_DEFAULT_VALUE_KEY = "select_play_distance_default_value_key";
	/**
	 * Display strings shown in the list and returned on selection, index-aligned with
	 * valueStringArray.
	 */
	private String[] stringArray;
	/**
	 * Raw integer strings from resources; an entry that is not an integer makes parseInt throw in
	 * onCreate.
	 */
	private String[] valueStringArray;
	private CommonSelectAdapter commonSelectAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_play_distance_activity);
		valueStringArray = getResources().getStringArray(R.array.select_play_distance);
		stringArray = new String[valueStringArray.length];
		for(int i = 0;i < valueStringArray.length;i ++) {
			int value = Integer.parseInt(valueStringArray[i]);
			String valueString = "";
			// Index 1 uses floating division so a value below 1000 keeps its fraction, e.g. 500
			// gives "0.5"; other indices use integer division, e.g. 2000 gives "2".
			if(i == 1) {
				
				valueString = value/1000.0+"";
			}else {
				valueString = value/1000+"";
			}
			stringArray[i] = valueString;
		}
		// Null when the caller sends no default; it is passed to the adapter unchanged.
		String defaultValue = getIntent().getStringExtra(SELECT_PLAY_DISTANCE_DEFAULT_VALUE_KEY);
	
		commonSelectAdapter = new CommonSelectAdapter(stringArray, this,defaultValue,SELECT_PLAY_DISTANCE_KEY);
		// initView must run before initListener and setAdapter, which use the views it finds.
		initView();
		initListener();
		select_play_distance_content_list.setAdapter(commonSelectAdapter);
		select_play_distance_content_list.setDivider(null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.select_play_distance, menu);
		return true;
	}

	@Override
	public void initView() {
		select_distance_back_btn = (Button) findViewById(R.id.select_distance_back_btn);
		select_play_distance_content_list = (ListView) findViewById(R.id.select_play_distance_content_list);
	}

	@Override
	public void initListener() {
		select_distance_back_btn.setOnClickListener(this);
		select_play_distance_content_list.setOnItemClickListener(this);
	}

	@Override
	public void resultBack(Object[] objects) {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.select_distance_back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		commonSelectAdapter.setViewVisibility(position);
		// The tapped row's check icon is also shown directly, before the activity closes.
		ImageView ico = (ImageView) view.findViewById(R.id.select_selected_ico);
		ico.setVisibility(View.VISIBLE);
		Intent intent = new Intent();
		// Returns the converted display string, e.g. "0.5", not the raw resource value.
		intent.putExtra(SELECT_PLAY_DISTANCE_VALUE_KEY, stringArray[position]);
		SelectPlayDistance.this.setResult(SelectPlayDistance.SELECT_PLAY_DISTANCE_KEY, intent);
		SelectPlayDistance.this.finish();
	
	}

}
