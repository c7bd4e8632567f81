/*
 * Feeds image items into a grid of MyImageView tiles, either in an editing mode where a sentinel
 * item becomes an add-image tile, or in a dynamic mode. The constructor that is called sets
 * isCircleDynamic, which picks the tile layout, the corner radius in the loader options and how
 * each path is turned into a URI. getView reads the item's path into a shared field. It then shows
 * or hides the add tile when the path is the addImageButton sentinel, or loads the image when the
 * path is non-empty.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ImageItemEntity;
import com.ixmevia.hipal.modules.circle.view.MyImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CircleReleaseImageAdapter extends BaseAdapter {
	/**
	 * Overwritten at the start of each getView and only read within that same call.
	 */
	private String path;
	private Context context;
	private List<ImageItemEntity> list;
	private GridView mGridView;
	private boolean isCircleDynamic;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CircleReleaseImageAdapter(Context context, List<ImageItemEntity> list, GridView mGridView) {
		this.context = context;
		this.list = list;
		this.mGridView = mGridView;
		isCircleDynamic = false;
		initImageUtil();
	}

	public CircleReleaseImageAdapter(Context context, List<ImageItemEntity> list, boolean isCircleDynamic) {
		this.context = context;
		this.list = list;
		// This constructor leaves mGridView null.
		this.isCircleDynamic = isCircleDynamic;
		initImageUtil2();
	}

	/**
	 * 图片加载工具类
	 */
	private void initImageUtil2() {
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()

		.showStubImage(R.drawable.default_male720) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_male720) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_male720) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100)) // 淡入显示
				.displayer(new RoundedBitmapDisplayer(0)).build(); // 构建完成
	}

	/**
	 * 图片加载工具类
	 */
	private void initImageUtil() {
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()

		.showStubImage(R.drawable.default_male720) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_male720) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_male720) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100)) // 淡入显示
				.displayer(new RoundedBitmapDisplayer(10)).build(); // 设置成圆角图片，构建完成
	}

	/**
	 * <p>
	 * FUNCTION:获取当前集合长度
	 * </p>
	 */
	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null; otherwise an out-of-range position throws from
		// list.get.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// getCount reports 0 for a null list, so this line is only reached with a non-null list.
		path = list.get(position).getPath();
		MyHolder holder;
		if (view == null) {
			holder = new MyHolder();
			if (isCircleDynamic) {
				view = View.inflate(context, R.layout.circle_release_image_layout_dy, null);
			} else {
				view = View.inflate(context, R.layout.circle_release_image_layout, null);
			}
			view.setTag(holder);
		} else {
			holder = (MyHolder) view.getTag();
		}
		// Looked up on every call, fresh or recycled, because the holder is stored before this
		// field is set.
		holder.circle_release_image_item = (MyImageView) view.findViewById(R.id.circle_release_image_item);
		if ("addImageButton".equals(path)) {
			// Example: a list of one picked image plus the sentinel has size 2, so the add tile is
			// hidden; with two images plus the sentinel, it shows.
			if (list.size() == 2 || isCircleDynamic) {
				holder.circle_release_image_item.setVisibility(View.GONE);
			} else {
				holder.circle_release_image_item.setVisibility(View.VISIBLE);
				holder.circle_release_image_item.setImageResource(R.drawable.circle_release_image_add_btn);
			}
		} else if (path != null && path.length() > 0) {
			holder.circle_release_image_item.setVisibility(View.VISIBLE);
			if (isCircleDynamic) {
				imageLoader.displayImage(path, holder.circle_release_image_item, options);
			} else {
				String imageUri = "file://" + path;
				imageLoader.displayImage(imageUri, holder.circle_release_image_item, options);
			}
		}

		// A null or empty path that is not the sentinel leaves the tile as the recycled view last
		// had it.
		return view;
	}

	private class MyHolder {
		public MyImageView circle_release_image_item;
	}
}
