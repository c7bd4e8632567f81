/*
 * Shows a static page that explains circle levels. onCreate looks up the views, fills a ListView
 * with one header and five rows from CircleAboutAdapter, and then wires the back button, which
 * closes the page.
 */
package com.ixmevia.hipal.modules.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.modules.circle.adapter.CircleAboutAdapter;

import java.util.ArrayList;
import java.util.List;

/**
* <p>类说明:关于等级说明页面 </PRE>
 */

public class AboutCircleLevel extends BaseActivity implements View.OnClickListener{

	private ListView circle_about_content_list;
	private Button circle_about_back;
	private CircleAboutAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_circle_level);
		// The views must be looked up first, because initData uses the list view.
		initView();
		initData();
		initListener();
	}

	private void initData() {
		// The loop adds the numbers 1 through 5, so the adapter gets five items.
		List<Integer> imgList = new ArrayList<Integer>();
		for (int i = 1; i < 6; i++) {
			imgList.add(i);
		}
		adapter = new CircleAboutAdapter(AboutCircleLevel.this, imgList);
		View view=View.inflate(AboutCircleLevel.this, R.layout.circle_about_level_item_top, null);
		// The header is added before setAdapter, which older ListView versions require. It takes
		// position 0, ahead of the five adapter rows.
		circle_about_content_list.addHeaderView(view);
		circle_about_content_list.setAdapter(adapter);
	}

	@Override
	public void initView() {
		circle_about_content_list = (ListView) findViewById(R.id.circle_about_content_list);
		circle_about_back = (Button) findViewById(R.id.circle_about_back);
	}

	@Override
	public void initListener() {
		circle_about_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_about_back:
			finish();
			break;

		default:
			break;
		}
		
	}
}
