/*
 * Binds a list of comment entities to list rows that show avatar, nickname, content and time.
 * Avatars are loaded through the shared Universal Image Loader instance, which caches them in
 * memory and on disc. A default picture stands in while loading and for empty or failed URLs. Rows
 * are recycled through a view holder stored in each row's tag.
 */
package com.ixmevia.hipal.modules.cheats.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CommentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 问诊评论列表适配器
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * The caller's list is used directly; after changing it the caller must call
	 * notifyDataSetChanged.
	 */
	private List<CommentEntity> commentList;// list数据

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * Used by the topic screen and by the circle activity details screen.
	 */
	public CommentAdapter(Context context, List<CommentEntity> commentList) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.commentList = commentList;
		initImageUtil();
	}

	// 获取图片工具
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The same stub drawable covers loading, an empty URL and failure, so a missing avatar
		// never leaves the image view blank.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720).showImageOnFail(R.drawable.default_male720)
				.cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100)).displayer(new RoundedBitmapDisplayer(10)).build();

	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder commentHolder;
		// Inflates and looks up the child views only for a new row; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			commentHolder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.topic_sub_comment_item, null);
			commentHolder.iv_comment_avatar = (ImageView) convertView.findViewById(R.id.iv_commnet_avatar);
			commentHolder.tv_commment_nick = (TextView) convertView.findViewById(R.id.tv_comment_nick);
			commentHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			commentHolder.tv_coment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);

			convertView.setTag(commentHolder);
		} else {
			commentHolder = (CommentViewHolder) convertView.getTag();
		}

		CommentEntity comment = commentList.get(position);
		String logoUrl = comment.getLogoUrl();//获取头像图 
		// Comments without an avatar URL show the logged-in user's avatar instead.
		if(TextUtils.isEmpty(logoUrl)){//头像为空时使用当前登录用户的头像
			logoUrl = MyApplication.getInstance().getLoginUserInfo().getLogoUrl();
		}
		imageLoader.displayImage(logoUrl, commentHolder.iv_comment_avatar, options);
		commentHolder.tv_commment_nick.setText(comment.getNickName());
		commentHolder.tv_comment_content.setText(comment.getContent());
		commentHolder.tv_coment_time.setText(comment.getChangTime());
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	class CommentViewHolder {
		ImageView iv_comment_avatar;
		TextView tv_commment_nick;
		TextView tv_comment_content;
		TextView tv_coment_time;
	}
}
