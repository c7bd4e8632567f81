/*
 * Binds a list of like entities to rows that show only each user's avatar, loaded through the
 * shared Universal Image Loader instance. A view holder kept in the row tag avoids repeating view
 * lookups when rows are recycled. A default picture stands in while loading, for an empty URL and
 * on failure.
 */
package com.ixmevia.hipal.modules.cheats.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.LikeEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 问诊点赞列表适配器
 */
public class LikeAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater clayoutinInflater;

	/**
	 * The caller's list is used directly, so the caller must notify the adapter after changing it.
	 */
	private List<LikeEntity> likeList;// list数据
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public LikeAdapter(Context context, List<LikeEntity> likeList) {
		this.context = context;
		clayoutinInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.likeList = likeList;
		initImageUtil();
	}

	//获取图片工具
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.default_male720)
		.showImageForEmptyUri(R.drawable.default_male720)
		.showImageOnFail(R.drawable.default_male720)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new FadeInBitmapDisplayer(100))
		.displayer(new RoundedBitmapDisplayer(10))
		.build();
		
	}

	@Override
	public int getCount() {
		return likeList.size();
	}

	@Override
	public Object getItem(int position) {
		return likeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder userHolder;
		// New rows are inflated and their image view cached in a holder; recycled rows reuse that
		// holder.
		if (convertView == null) {
			userHolder = new UserViewHolder();
			convertView = clayoutinInflater.inflate(R.layout.topic_sub_user_item, null);
			userHolder.iv_user = (ImageView) convertView.findViewById(R.id.iv_user);

			convertView.setTag(userHolder);
		} else {
			userHolder = (UserViewHolder) convertView.getTag();
		}

		LikeEntity like = likeList.get(position);
		// Starts an asynchronous load into the image view, cached in memory and on disc under the
		// options built in initImageUtil.
		imageLoader.displayImage(like.getLogoUrl(),userHolder.iv_user,options);
		return convertView;
	}

	class UserViewHolder {
		ImageView iv_user;
	}
}
