package com.ixmevia.hipal.modules.cheats;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.modules.circle.AlbumListActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册列表（提问页选图，AlbumListActivity）：点击后进入 ShowImageItemActivity 选图。
 * The caller's "imageList" (picked pictures, then the add-button entry) goes on with the album's
 * pictures; ShowImageItemActivity hands the picks back through ITransferData and, on confirm,
 * closes this screen through Constants.activitys.
 */
public class ShowAlbumActivity extends AlbumListActivity {

	private ArrayList<ImageItemEntity> imageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageList = (ArrayList<ImageItemEntity>) getIntent().getSerializableExtra("imageList");
		if (imageList == null) {
			imageList = new ArrayList<ImageItemEntity>();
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
}
