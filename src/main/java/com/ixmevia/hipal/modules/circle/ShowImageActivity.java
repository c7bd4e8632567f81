/*
 * Shows a grid of images passed in the intent and lets the user pick one picture into the shared
 * CircleCommonRelease.imageList. The last entry of that list is a non-picture slot, so the picked
 * count is its size minus one. Each tap toggles an image's checked flag and its place in that list
 * together, and the title shows the count. Confirming closes every ImageScanActivity in the shared
 * activity list along with this screen.
 */
package com.ixmevia.hipal.modules.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.adapter.ChildAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览页面
 * 
 */
public class ShowImageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private GridView mGridView;
	private ChildAdapter adapter;
	private ArrayList<ImageItemEntity> lists;
	private Button circle_scan_image_back_btn, circle_scan_image_sure_btn;
	private TextView circle_scan_image_back_tv, circle_release_title_tv;

	private List<String> paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);

		initView();
		initListener();
		initData();

	}

	private void initData() {
		// The "data" extra must be a serialized ArrayList of ImageItemEntity; the adapter and tap
		// handler index into it by grid position.
		lists = (ArrayList<ImageItemEntity>) getIntent().getSerializableExtra("data");
		adapter = new ChildAdapter(this, lists, mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		// Snapshot of the paths already chosen before this screen opened, so a tap can match an
		// earlier pick by path.
		paths = new ArrayList<String>();
		// the last entry of imageList is not a picture, so it is skipped
		if (CircleCommonRelease.imageList != null && CircleCommonRelease.imageList.size() > 1) {
			for (int a = 0; a < CircleCommonRelease.imageList.size() - 1; a++) {
				paths.add(CircleCommonRelease.imageList.get(a).getPath());
			}
		}

	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 初始化视图
	 */
	public void initView() {
		super.initView();
		mGridView = (GridView) findViewById(R.id.child_grid);
		circle_scan_image_back_btn = (Button) findViewById(R.id.circle_scan_image_back_btn);
		circle_scan_image_sure_btn = (Button) findViewById(R.id.circle_scan_image_sure_btn);
		circle_scan_image_back_tv = (TextView) findViewById(R.id.circle_scan_image_back_tv);
		circle_release_title_tv = (TextView) findViewById(R.id.circle_release_title_tv);
		if (CircleCommonRelease.imageList != null && CircleCommonRelease.imageList.size() > 1) {
			// E.g. a list of size 2 (one picture plus the last slot) shows "已选择1张图片".
			circle_release_title_tv.setText("已选择" + (CircleCommonRelease.imageList.size() - 1) + "张图片");
		}
	}

	/**
	 * 初始化监听
	 */
	public void initListener() {
		super.initListener();
		circle_scan_image_back_btn.setOnClickListener(this);
		circle_scan_image_sure_btn.setOnClickListener(this);
		circle_scan_image_back_tv.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_scan_image_back_btn:
		case R.id.circle_scan_image_back_tv:
			finish();
			break;

		case R.id.circle_scan_image_sure_btn:
			if (Constants.activitys != null && Constants.activitys.size() > 0) {
				for (int a = 0; a < Constants.activitys.size(); a++) {
					// After a removal, a-- makes the loop re-check the same index, since the next
					// activity has shifted down into it.
					if (Constants.activitys.get(a) instanceof ImageScanActivity) {
						Constants.activitys.get(a).finish();
						Constants.activitys.remove(a);
						a--;
					}
				}
			}
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 选择图片
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		ImageItemEntity image = lists.get(position);
		// Fewer than 2 entries means only the non-picture slot is present, i.e. no picture is
		// chosen yet.
		if (CircleCommonRelease.imageList.size() < 2) {
			// Matching by path as well as by object also lets a picture chosen before this screen
			// opened be deselected.
			if (CircleCommonRelease.imageList.contains(image) || paths.contains(image.getPath())) {
				CircleCommonRelease.imageList.remove(image);
				paths.remove(image.getPath());
				if (CircleCommonRelease.imageList != null && CircleCommonRelease.imageList.size() > 1) {
					for (int a = 0; a < CircleCommonRelease.imageList.size() - 1; a++) {
						if (CircleCommonRelease.imageList.get(a).getPath().equals(image.getPath())) {
							CircleCommonRelease.imageList.remove(CircleCommonRelease.imageList.get(a));
						}
					}

				}
				image.setChecked(false);
			} else {
				image.setChecked(true);
				// Inserting at index 0 keeps the non-picture slot at the end of the list.
				CircleCommonRelease.imageList.add(0, image);
			}
		} else {
			// With one picture already chosen, a tap can only deselect it; any other image hits
			// the one-picture limit.
			if (CircleCommonRelease.imageList.contains(image)) {
				CircleCommonRelease.imageList.remove(image);
				image.setChecked(false);
			} else {
				Toast.makeText(this, "单次最多只能选取1张图片", Toast.LENGTH_SHORT).show();
			}
		}
		// The count is recomputed from the list size after each tap, and the grid redraws its
		// checked marks.
		circle_release_title_tv.setText("已选择" + (CircleCommonRelease.imageList.size() - 1) + "张图片");
		this.adapter.notifyDataSetChanged();

	}

}
