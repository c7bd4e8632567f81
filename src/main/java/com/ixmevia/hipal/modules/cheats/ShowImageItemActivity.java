/*
 * Lets the user pick an image from a grid and hands the resulting selection back to the screen
 * that opened it. The grid shows the "data" list from the intent, while "imageList" holds the
 * running selection. The last entry of imageList is never counted, so the title shows its size
 * minus one. Only one image can be selected at a time: a tap adds an image when nothing is
 * selected and otherwise can only remove one. The confirm button closes every open
 * ShowAlbumActivity, passes imageList to the listener held in ExtraConstants.transferData, and
 * finishes.
 */
package com.ixmevia.hipal.modules.cheats;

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
import com.ixmevia.hipal.constants.ExtraConstants;
import com.ixmevia.hipal.modules.circle.adapter.ChildAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShowImageItemActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView mGridView;

	private Button circle_scan_image_back_btn;// 返回键
	private Button circle_scan_image_sure_btn;// 确定键
	private TextView circle_scan_image_back_tv;
	private TextView circle_release_title_tv;

	private ArrayList<ImageItemEntity> lists;
	private ArrayList<ImageItemEntity> imageList;
	private ChildAdapter adapter;

	private List<String> paths;
	/**
	 * Read once in onCreate from the static ExtraConstants.transferData, so
	 * setTransferDataListener must be called before this activity starts.
	 */
	ITransferData transferData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		transferData = ExtraConstants.transferData;
		initView();
		initListener();
		initData();
	}

	/** 绑定数据集合 */
	private void initData() {
		lists = (ArrayList<ImageItemEntity>) getIntent().getSerializableExtra("data");
		imageList = (ArrayList<ImageItemEntity>) getIntent().getSerializableExtra("imageList");
		adapter = new ChildAdapter(ShowImageItemActivity.this, lists, mGridView);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);

		// Holds the paths of the selected entries, leaving out the last one; onItemClick uses it
		// to recognise an image that was picked earlier under a different object.
		paths = new ArrayList<String>();
		// With no list, or only the final uncounted entry, nothing is selected, so the title keeps
		// its layout text.
		if (imageList == null || imageList.size() <= 1) {
			return;
		}
		circle_release_title_tv.setText("已选择" + (imageList.size() - 1) + "张图片");
		for (int i = 0; i < imageList.size() - 1; i++) {
			paths.add(imageList.get(i).getPath());
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void initView() {
		super.initView();
		mGridView = (GridView) findViewById(R.id.child_grid);
		circle_scan_image_back_btn = (Button) findViewById(R.id.circle_scan_image_back_btn);
		circle_scan_image_sure_btn = (Button) findViewById(R.id.circle_scan_image_sure_btn);
		circle_scan_image_back_tv = (TextView) findViewById(R.id.circle_scan_image_back_tv);
		circle_release_title_tv = (TextView) findViewById(R.id.circle_release_title_tv);
		if (imageList != null && imageList.size() > 1) {
			circle_release_title_tv.setText("已选择" + (imageList.size() - 1) + "张图片");
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		circle_scan_image_back_btn.setOnClickListener(this);
		circle_scan_image_sure_btn.setOnClickListener(this);
		circle_scan_image_back_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_scan_image_back_btn:
		case R.id.circle_scan_image_back_tv:
			finish();
			break;

		case R.id.circle_scan_image_sure_btn:
			// Walks the shared activity list and finishes each ShowAlbumActivity; remove(i--)
			// steps the index back so the entry that slides into slot i is not skipped.
			if (Constants.activitys != null && Constants.activitys.size() > 0) {
				for (int i = 0; i < Constants.activitys.size(); i++) {
					if (Constants.activitys.get(i) instanceof ShowAlbumActivity) {
						Constants.activitys.get(i).finish();
						Constants.activitys.remove(i--);
					}
				}
			}
			if (transferData != null) {
				transferData.transferData(imageList);
			}
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Without a selection list from the intent, taps are ignored.
		if (imageList == null) {
			return;
		}
		ImageItemEntity image = lists.get(position);
		// Fewer than two entries means nothing is selected yet, so the tapped image is added at
		// the front, which keeps the uncounted entry last.
		if (imageList.size() < 2) {
			if (!imageList.contains(image) && !paths.contains(image.getPath())) {
				image.setChecked(true);
				imageList.add(0, image);
			} else {
				imageList.remove(image);
				paths.remove(image.getPath());
				if (imageList != null && imageList.size() > 1) {
					for (int i = 0; i < imageList.size() - 1; i++) {
						if (imageList.get(i).getPath().equals(image.getPath())) {
							imageList.remove(imageList.get(i));
						}
					}
				}
				image.setChecked(false);
			}
		} else {
			// One image is already selected: tapping that image again deselects it, and tapping
			// any other shows the one-image limit.
			if (imageList.contains(image)) {
				imageList.remove(image);
				image.setChecked(false);
			} else {
				Toast.makeText(ShowImageItemActivity.this, "单次最多只能选取1张图片", Toast.LENGTH_SHORT).show();
			}
		}
		// Example: adding one image to a list holding only its final entry gives size 2, so the
		// title reads 1 image selected.
		circle_release_title_tv.setText("已选择" + (imageList.size() - 1) + "张图片");
		this.adapter.notifyDataSetChanged();
	}

	/** 将已选中的图片传递到之前的界面 */
	public interface ITransferData {
		void transferData(ArrayList<ImageItemEntity> imageList);
	}

	/**
	 * Stores the listener statically so that a new ShowImageItemActivity picks it up in onCreate.
	 */
	public void setTransferDataListener(ITransferData transferData) {
		ExtraConstants.transferData = transferData;
	}
}
