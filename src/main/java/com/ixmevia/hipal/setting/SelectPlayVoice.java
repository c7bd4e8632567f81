/*
 * Lists the voice files returned by MediaUtils and returns the tapped file's position, path and
 * language to the caller. Display names are built from the queried list in the same order, so a
 * list position indexes both. The index the caller sends picks the row to mark, with fallbacks for
 * an index out of range and for an empty list. Selection sets result code 2 and finishes, while
 * the back button finishes without a result.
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
import com.ixmevia.hipal.bean.SoundEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.manager.MediaUtils;

import java.util.List;

public class SelectPlayVoice extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private Button select_voice_back_btn;
	private ListView select_play_voice_content_list;
	private CommonSelectAdapter commonSelectAdapter;
	public static final int SELECT_PLAY_VOICE_KEY = 2;
	
	public static String SELECT_PLAY_VOICE_VALUE_KEY= "select_play_voice_value_key";
	
	public static String SELECT_PLAY_VOICE_PATH_KEY = "select_play_voice_path_key";
	
	public static String SELECT_PLAY_VOICE_LANGUAGE_KEY = "select_play_voice_language_key";
	
	public static String SELECT_PLAY_VOICE_DEFAULT_VALUE_KEY = "select_play_voice_default_value_key";
	
	
	/**
	 * Voice entities in display order; tapped positions index into this list.
	 */
	private List<SoundEntity> soundEntitylist;
	private String[] listString;
	private String defaultValue;
	private MediaUtils mediaUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_play_voice_activity);
		mediaUtils = MediaUtils.getInstance(this);
		soundEntitylist = mediaUtils.queryVoiceFileList();
		listString = new String[soundEntitylist.size()];
		for(int i=0; i < soundEntitylist.size(); i++) {
			SoundEntity soundEntity = soundEntitylist.get(i);
			String temp = soundEntity.getVoiceShowNameAndLanguage();
			listString[i] = temp;
		}
		// A missing extra gives 0, the first row.
		int index = getIntent().getIntExtra(SELECT_PLAY_VOICE_DEFAULT_VALUE_KEY,0);
		
	
		// An out-of-range index falls back to the first name, e.g. index 5 with three voices gives
		// listString[0]; with no voices the default is "".
		if(index >=0 && index <listString.length) {
			defaultValue = listString[index];
		}else if(listString.length > 0) {
			defaultValue = listString[0];
		}else {
			defaultValue = "";
		}
		initView();
		initListener();
		commonSelectAdapter = new CommonSelectAdapter(listString, this,defaultValue,SELECT_PLAY_VOICE_KEY);
		select_play_voice_content_list.setAdapter(commonSelectAdapter);
	}

	@Override
	public void initView() {
		select_voice_back_btn = (Button) findViewById(R.id.select_voice_back_btn);
		select_play_voice_content_list = (ListView) findViewById(R.id.select_play_voice_content_list);
		// Clears row separators as soon as the list is found.
		select_play_voice_content_list.setDivider(null);
	}

	@Override
	public void initListener() {
		select_voice_back_btn.setOnClickListener(this);
		select_play_voice_content_list.setOnItemClickListener(this);
	}

	@Override
	public void resultBack(Object[] objects) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		commonSelectAdapter.setViewVisibility(position);
		ImageView ico = (ImageView) view.findViewById(R.id.select_selected_ico);
		// Path and language come from the entity at the tapped position, which matches the row
		// because both arrays share one order.
		String path = soundEntitylist.get(position).getVoiceFileDocumentPath();
		String playLanguage = soundEntitylist.get(position).getVoiceLanguage();
		ico.setVisibility(View.VISIBLE);
		Intent intent = new Intent();
		// The position is sent as an int extra, so the caller reads it with getIntExtra.
		intent.putExtra(SELECT_PLAY_VOICE_VALUE_KEY, position);
		intent.putExtra(SELECT_PLAY_VOICE_PATH_KEY, path);
		intent.putExtra(SELECT_PLAY_VOICE_LANGUAGE_KEY, playLanguage);
		SelectPlayVoice.this.setResult(SelectPlayVoice.SELECT_PLAY_VOICE_KEY, intent);
		SelectPlayVoice.this.finish();
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.select_voice_back_btn:
			finish();
			break;
		}
		
	}

}
