package com.ixmevia.hipal.modules.cheats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.circle.ImageScanActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册列表（提问页选图）：按文件夹列出设备上的图片，点击后进入 ShowImageItemActivity 选图。
 * The caller's "imageList" (picked pictures, then the add-button entry) goes on with the album's
 * pictures; ShowImageItemActivity hands the picks back through ITransferData and, on confirm,
 * closes this screen through Constants.activitys.
 */
public class ShowAlbumActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button image_scan_back_btn;
	private TextView image_scan_title_tv, image_scan_empty_tv;
	private ListView image_scan_album_list;
	private List<ImageScanActivity.Album> albums;
	private ArrayList<ImageItemEntity> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_scan_activity);
		Constants.activitys.add(this);
		imageList = (ArrayList<ImageItemEntity>) getIntent().getSerializableExtra("imageList");
		if (imageList == null) {
			imageList = new ArrayList<ImageItemEntity>();
		}
		initView();
		initListener();
	}

	@Override
	public void initView() {
		super.initView();
		image_scan_back_btn = (Button) findViewById(R.id.image_scan_back_btn);
		image_scan_title_tv = (TextView) findViewById(R.id.image_scan_title_tv);
		image_scan_empty_tv = (TextView) findViewById(R.id.image_scan_empty_tv);
		image_scan_album_list = (ListView) findViewById(R.id.image_scan_album_list);
		image_scan_title_tv.setText("相册");
		albums = ImageScanActivity.loadAlbums(this);
		image_scan_album_list.setAdapter(new ImageScanActivity.AlbumAdapter(this, albums));
		image_scan_album_list.setEmptyView(image_scan_empty_tv);
	}

	@Override
	public void initListener() {
		super.initListener();
		image_scan_back_btn.setOnClickListener(this);
		image_scan_album_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_scan_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The last entry of imageList is the add button, not a picture.
		List<String> picked = new ArrayList<String>();
		for (int i = 0; i < imageList.size() - 1; i++) {
			picked.add(imageList.get(i).getPath());
		}
		Intent intent = new Intent(this, ShowImageItemActivity.class);
		intent.putExtra("data", albums.get(position).getImages(picked));
		intent.putExtra("imageList", (Serializable) imageList);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Constants.activitys.remove(this);
	}
}
