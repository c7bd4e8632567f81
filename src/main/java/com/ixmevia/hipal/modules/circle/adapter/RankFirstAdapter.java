/*
 * Shows a ranked list of members, each element a UserInfo. Positions 0 to 2 use the rank_item1
 * layout with a first, second or third place image; later positions use rank_item2 and show the
 * number from getTopNum. Every call inflates a fresh row and ignores convertView. Each row gets a
 * click listener that opens UserDetailActivity with the member and moduleType "GROUP". A "me"
 * marker appears when the member's numeric user id equals the logged-in user's. The list must be
 * set through setList before the adapter is attached, since getCount reads it directly.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class RankFirstAdapter extends BaseAdapter {
	private List<Object> list;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Shared by all rows; built once in initImageUtil.
	 */
	private DisplayImageOptions options;

	/**
	 * initImageUtil does not use context, so calling it before context is assigned is harmless.
	 */
	public RankFirstAdapter(Context context) {
		initImageUtil();
		this.context = context;
	}

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The default male avatar is used while loading, for an empty URL and on failure; images
		// are cached in memory and on disk. The builder keeps only the last displayer set, so
		// rounded corners of radius 10 apply.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		// The top three ranks get the medal layout; everything else falls to the else branch.
		if (position == 0 || position == 1 || position == 2) {
			final UserInfo circleMember = (UserInfo) list.get(position);
			view = View.inflate(context, R.layout.rank_item1, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.layout_radio);
			ImageView iv_radio = (ImageView) view.findViewById(R.id.iv_radio);
			ImageView member_img = (ImageView) view
					.findViewById(R.id.member_avatar);
			TextView member_name = (TextView) view
					.findViewById(R.id.member_name);
			ImageView genderImg = (ImageView) view.findViewById(R.id.genderImg);
			TextView tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
			TextView tv_history_kilo = (TextView) view.findViewById(R.id.tv_history);
			LinearLayout layout_wo = (LinearLayout) view
					.findViewById(R.id.layout_wo);
			if (position == 0) {
				iv_radio.setBackgroundResource(R.drawable.rank_first);
			} else if (position == 1) {
				iv_radio.setBackgroundResource(R.drawable.rank_second);
			} else if (position == 2) {
				iv_radio.setBackgroundResource(R.drawable.rank_third);
			}
			// Loads the avatar only for a non-null, non-empty URL; otherwise the freshly inflated
			// ImageView keeps whatever its layout defines.
			if (!("".equals(circleMember.getLogoUrl()))
					&& circleMember.getLogoUrl() != null) {
				imageLoader.displayImage(
						circleMember.getLogoUrl(), member_img,
						options);
			}
			member_name.setText(circleMember.getNickName());
			// Gender "0" shows the male icon; any other value, including null, shows the female
			// icon.
			if ("0".equals(circleMember.getGender())) {
				genderImg.setBackgroundResource(R.drawable.male);
			} else {
				genderImg.setBackgroundResource(R.drawable.female);
			}
			// For example, a total mileage of 25600 gives 25.6, which Constants.df2 formats before
			// "km" is appended.
			double temp = circleMember.getTotalMileage() / 1000.0;
			tv_kilo.setText(Constants.df2.format(temp)
					+ "km");
			tv_history_kilo.setText(circleMember.getLastLoginTime());
			// Both ids go through Integer.parseInt, so a null or non-numeric id on either side
			// throws NumberFormatException while the row is being built.
			if (Integer.parseInt(circleMember.getUserId()) == Integer
					.parseInt(MyApplication.getInstance().getLoginUserInfo()
							.getUserId())) {
				layout_wo.setVisibility(View.VISIBLE);
			} else {
				layout_wo.setVisibility(View.GONE);
			}
			// circleMember is final so the listener can capture it and pass it as the "userinfo"
			// extra.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent userDetail = new Intent(
							context,
							UserDetailActivity.class);
					userDetail.putExtra("userinfo",
							circleMember);
					userDetail.putExtra("moduleType",
							"GROUP");
					context.startActivity(userDetail);
				}
			});

		} else {// 前三名以外使用rank_item2布局
			final UserInfo circleMember = (UserInfo) list.get(position);
			view = View.inflate(context, R.layout.rank_item2, null);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.layout_radio);
			final TextView iv_radio = (TextView) view
					.findViewById(R.id.iv_radio);
			ImageView member_img = (ImageView) view
					.findViewById(R.id.member_avatar);
			TextView member_name = (TextView) view
					.findViewById(R.id.member_name);
			ImageView genderImg = (ImageView) view.findViewById(R.id.genderImg);
			TextView tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
			TextView tv_history_kilo = (TextView) view.findViewById(R.id.tv_history);
			LinearLayout layout_wo = (LinearLayout) view
					.findViewById(R.id.layout_wo);
			// The rank shown comes from the member's getTopNum value, not from the list position.
			iv_radio.setText(circleMember.getTopNum() + "");
			if (!("".equals(circleMember.getLogoUrl()))
					&& circleMember.getLogoUrl() != null) {
				imageLoader.displayImage(
						circleMember.getLogoUrl(), member_img,
						options);
			}
			member_name.setText(circleMember.getNickName());
			if ("0".equals(circleMember.getGender())) {
				genderImg.setBackgroundResource(R.drawable.male);
			} else {
				genderImg.setBackgroundResource(R.drawable.female);
			}
			// Unlike the top three, this mileage is not passed through Constants.df2.
			tv_kilo.setText(circleMember.getTotalMileage() / 1000
					+ "km");
			tv_history_kilo.setText(circleMember.getLastLoginTime());
			if (Integer.parseInt(circleMember.getUserId()) == Integer
					.parseInt(MyApplication.getInstance().getLoginUserInfo()
							.getUserId())) {
				layout_wo.setVisibility(View.VISIBLE);
			} else {
				layout_wo.setVisibility(View.GONE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent userDetail = new Intent(
							context,
							UserDetailActivity.class);
					userDetail.putExtra("userinfo",
							circleMember);
					userDetail.putExtra("moduleType",
							"GROUP");
					context.startActivity(userDetail);
				}
			});

		}
		return view;
	}
}
