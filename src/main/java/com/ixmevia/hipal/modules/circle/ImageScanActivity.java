package com.ixmevia.hipal.modules.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册列表（发布页选图，AlbumListActivity）：点击后进入 ShowImageActivity 选图。
 * ShowImageActivity puts the picked picture into CircleCommonRelease.imageList and, on confirm,
 * closes this screen through Constants.activitys.
 */
public class ImageScanActivity extends AlbumListActivity {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Pictures already in the release list show as picked; the list's last entry is the add
		// button, not a picture.
		List<String> picked = new ArrayList<String>();
		for (int a = 0; a < CircleCommonRelease.imageList.size() - 1; a++) {
			picked.add(CircleCommonRelease.imageList.get(a).getPath());
		}
		Intent intent = new Intent(this, ShowImageActivity.class);
		intent.putExtra("data", albums.get(position).getImages(picked));
		startActivity(intent);
	}
}
