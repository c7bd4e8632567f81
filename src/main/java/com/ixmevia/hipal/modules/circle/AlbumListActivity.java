/*
 * Scans the device's images through MediaStore, groups them by folder into albums, and lists each
 * album with its cover, name and picture count. Subclasses decide what a tap on an album does and
 * read the loaded albums through the protected field. Each instance adds itself to the shared
 * Constants.activitys list in onCreate and removes itself in onDestroy, so another screen can find
 * and close it.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册列表：按文件夹列出设备上的图片（ImageScanActivity 发布页选图，ShowAlbumActivity 提问页选图）。
 * The subclass opens the clicked album's picking screen, which on confirm closes this screen through
 * Constants.activitys.
 */
public abstract class AlbumListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button image_scan_back_btn;
	private TextView image_scan_title_tv, image_scan_empty_tv;
	private ListView image_scan_album_list;
	/**
	 * Filled in initView from loadAlbums; list positions match indexes into this list, which
	 * subclasses rely on in onItemClick.
	 */
	protected List<Album> albums;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_scan_activity);
		// The picking screen finds this screen in the shared list when the pick is confirmed.
		Constants.activitys.add(this);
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
		// The scan runs synchronously each time the screen is created.
		albums = loadAlbums(this);
		image_scan_album_list.setAdapter(new AlbumAdapter(this, albums));
		// The empty view shows when the scan finds no images, which includes the case where the
		// query returns no cursor.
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
	protected void onDestroy() {
		super.onDestroy();
		Constants.activitys.remove(this);
	}

	/**
	 * 读取设备上的图片，按所在文件夹分组，最新的在前
	 */
	public static List<Album> loadAlbums(Context context) {
		// LinkedHashMap keeps folders in the order their first picture appears. Because rows come
		// newest first, the album holding the newest picture comes first, and the paths inside
		// each album are newest first too.
		Map<String, Album> albums = new LinkedHashMap<String, Album>();
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows without a file path are skipped; a missing bucket name becomes an empty
					// album name.
					if (path == null) {
						continue;
					}
					String name = cursor.getString(1);
					if (name == null) {
						name = "";
					}
					// The folder is the path up to its last slash, e.g.
					// "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera"; a path with no
					// slash gives the empty folder, so all such pictures share one album.
					String folder = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
					Album album = albums.get(folder);
					if (album == null) {
						// The album takes the bucket name of the first, newest, picture seen in
						// that folder.
						album = new Album(name);
						albums.put(folder, album);
					}
					album.paths.add(path);
				}
			} finally {
				// Closing in finally releases the cursor even if reading a row throws.
				cursor.close();
			}
		}
		return new ArrayList<Album>(albums.values());
	}

	/**
	 * 一个相册（文件夹）及其中的图片路径
	 */
	public static class Album {
		private final String name;
		private final List<String> paths = new ArrayList<String>();

		Album(String name) {
			this.name = name;
		}

		/**
		 * The album's pictures for the picking grid, those whose path is in picked marked as picked.
		 */
		public ArrayList<ImageItemEntity> getImages(List<String> picked) {
			ArrayList<ImageItemEntity> images = new ArrayList<ImageItemEntity>();
			// Every picture becomes one entry, flagged when its path appears in picked; contains
			// is a linear search for each picture.
			for (String path : paths) {
				images.add(new ImageItemEntity(path, picked.contains(path)));
			}
			return images;
		}
	}

	/**
	 * 相册列表：封面（第一张图片）、名称和图片数
	 */
	public static class AlbumAdapter extends BaseAdapter {
		private Context context;
		private List<Album> albums;

		public AlbumAdapter(Context context, List<Album> albums) {
			this.context = context;
			this.albums = albums;
		}

		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.image_scan_album_item, null);
			}
			ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover_iv);
			TextView name = (TextView) convertView.findViewById(R.id.album_name_tv);
			TextView count = (TextView) convertView.findViewById(R.id.album_count_tv);
			Album album = albums.get(position);
			// loadAlbums adds a path to every album it stores, so index 0, the newest picture,
			// exists as the cover for those albums.
			ImageLoader.getInstance().displayImage("file://" + album.paths.get(0), cover);
			name.setText(album.name);
			count.setText(album.paths.size() + "张");
			return convertView;
		}
	}
}
