/*
 * Shows the comments on a campaign's detail screen from a list of DynamicEntity, reusing rows
 * through a MyHolder tag. Each row binds the commenter's avatar, nickname, a posted time and the
 * comment text. Tapping the avatar opens the commenter's user detail screen. The posted time is
 * shown through a time formatter when it falls on today's date, and as the date part of the stored
 * string otherwise.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.DynamicEntity;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.utils.DateTimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class CampaignDetailCommentAdapter extends BaseAdapter {

	private List<DynamicEntity> list;
	private Activity context;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public CampaignDetailCommentAdapter(List<DynamicEntity> list, Activity context) {
		this.list = list;
		this.context = context;
		initImageUtil();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or an out-of-range position.
		return (null != list && list.size() > position) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DynamicEntity commentEntity = list.get(position);
		if (null != commentEntity) {
			MyHolder myHolder;
			// A recycled view without a tag is inflated again rather than cast.
			if (null == convertView || null == convertView.getTag()) {
				convertView = View.inflate(context,
						R.layout.campaign_detail_comment_item, null);
				myHolder = new MyHolder(convertView);
				convertView.setTag(myHolder);
			} else {
				myHolder = (MyHolder) convertView.getTag();
			}

			// A missing userinfo or logo URL shows the empty-URI image. Otherwise the URL is
			// trimmed and "@68w_68h.png" is appended.
			String logoUrl = null != commentEntity.getUserinfo() ? commentEntity
					.getUserinfo().getLogoUrl() : null;
			imageLoader.displayImage(null != logoUrl ? new StringBuilder(String.valueOf(logoUrl
					.trim())).append("@68w_68h.png").toString() : null,
					myHolder.campaign_detail_comment_logo_ico, options);

			myHolder.campaign_detail_comment_logo_ico
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reads the entry at click time using the captured position and passes
							// its userinfo, which may be null, as the "userinfo" extra.
							int index = position;
							DynamicEntity dy_item = list.get(index);
							Intent userIntent = new Intent(context,
									UserDetailActivity.class);
							userIntent.putExtra("userinfo", dy_item.getUserinfo());
							context.startActivity(userIntent);
						}
					});

			// A missing userinfo sets a null name.
			myHolder.campaign_detail_comment_name_tv.setText(null != commentEntity.getUserinfo()
					? commentEntity.getUserinfo().getNickName() : null);

			// A null or empty createTime leaves the time view unset.
			if (null != commentEntity.getCreateTime()
					&& !"".equals(commentEntity.getCreateTime())) {

				// createTime is converted to a timestamp, which is divided by 1000 before being
				// passed as text to the DateTimeUtils helpers.
				long str = DateTimeUtils.convertTampStap(commentEntity.getCreateTime());
				String nowdate = DateTimeUtils.getCurrentTime2();

				String s = "";
				String date1 = DateTimeUtils.covertData(str / 1000 + "");
				// Takes the text before the first space; for example, "D T" gives "D". This is
				// shown when the comment is not from today.
				String ss = commentEntity.getCreateTime().split(" ")[0];
				// When the formatted date equals today's date, the row shows the convertTimeStamp
				// result instead.
				if (date1.equals(nowdate)) {
					s = DateTimeUtils.convertTimeStamp(str / 1000 + "");
					myHolder.campaign_detail_comment_time_tv.setText(s);
				} else {
					myHolder.campaign_detail_comment_time_tv.setText(ss);
				}
			}

			// The content text is set only when present.
			if (null != commentEntity.getShareContent()) {
				myHolder.campaign_detail_comment_content_tv.setText(commentEntity
						.getShareContent());
			}

		}
		// A null entry yields an empty placeholder View instead of a bound row.
		return null != commentEntity ? convertView : new View(context);
	}

	private class MyHolder {
		public ImageView campaign_detail_comment_logo_ico;
		public TextView campaign_detail_comment_name_tv;
		public TextView campaign_detail_comment_time_tv;
		public TextView campaign_detail_comment_content_tv;

		public MyHolder(View v) {
			this.campaign_detail_comment_logo_ico = (ImageView) v
					.findViewById(R.id.campaign_detail_comment_logo_ico);
			this.campaign_detail_comment_name_tv = (TextView) v
					.findViewById(R.id.campaign_detail_comment_name_tv);
			this.campaign_detail_comment_time_tv = (TextView) v
					.findViewById(R.id.campaign_detail_comment_time_tv);
			this.campaign_detail_comment_content_tv = (TextView) v
					.findViewById(R.id.campaign_detail_comment_content_tv);
		}
	}
}
