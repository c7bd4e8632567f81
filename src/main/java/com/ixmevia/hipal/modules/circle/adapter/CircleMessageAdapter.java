/*
 * Feeds a list of circle messages into list rows, each showing an avatar loaded through Universal
 * Image Loader, a nickname and the message text. The constructor stores the caller's list and
 * builds the shared loader options once. getView inflates message_item only when no recycled row
 * is given, caches its three views in a ViewHolder stored as the row's tag, and rebinds those
 * views from the entity at that position. The list is held by reference, so changes the caller
 * makes appear once the adapter is told the data changed.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 消息
 * 
 */
public class CircleMessageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, not copied; it must be non-null because getCount and getView use it
	 * without a check.
	 */
	private List<CircleMessageEntity> list;
	private LayoutInflater inflater;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CircleMessageAdapter(Context context, List<CircleMessageEntity> list) {
		this.context = context;
		this.list = list;
		// Fetched once here so that each getView can inflate without looking the service up again.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initImageUtil();
	}

	/**
	 * 图片加载工具类
	 */
	private void initImageUtil() {
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

		// Built once and reused for every row; the same placeholder drawable is set for loading,
		// for an empty URI and for a failed load.
		options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()

		.showStubImage(R.drawable.default_male720) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_male720) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_male720) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new FadeInBitmapDisplayer(100)) // 淡入显示
				.displayer(new RoundedBitmapDisplayer(10)).build(); // 设置成圆角图片，构建完成

	}

	/**
	 * <p>
	 * FUNCTION:获取当前集合长度
	 * </p>
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed above a
		// row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder filled in the branch above, so no
			// findViewById lookups are repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		CircleMessageEntity entity = list.get(position);
		// A null URL is still handled here, since "".equals(null) is false. A null or empty URL
		// shows the empty-URI image, so a recycled row drops the avatar it showed last.
		if (!"".equals(entity.getLogoUrl()) && entity.getLogoUrl() != null) {
			imageLoader.displayImage(entity.getLogoUrl(), holder.img, options);// 添加头像
		} else {
			imageLoader.displayImage(entity.getLogoUrl(), holder.img, options);
		}

		holder.tv_name.setText(entity.getNickName());// C_nick_name
		holder.tv_content.setText(entity.getContent());// content

		return convertView;
	}

	final class ViewHolder {
		ImageView img;
		TextView tv_name;
		TextView tv_content;
	}

}
