/*
 * Shows a ranked list of users, each row built from a UserInfo held in a plain object list
 * supplied through setList. getView gives the first three positions the rank_item1 layout with a
 * medal drawable, and every later position the rank_item2 layout with the user's rank number as
 * text. Both kinds of row fill in avatar, nickname, gender icon, mileage and last login text. A
 * marker is shown only on the row whose user ID equals the logged-in user's. The list must be set
 * before the adapter is asked for its count, because the constructor leaves it unset.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ActivityMemberAdapter extends BaseAdapter {

	/**
	 * Elements are cast to UserInfo in getView, so every entry must be a UserInfo.
	 */
	private List<Object> list;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;

	public List<Object> getList() {
		return list;
	}

	/**
	 * Stores the caller's list as it is; getCount and getView read it on each call, so later
	 * changes to it show up the next time rows are built.
	 */
	public void setList(List<Object> list) {
		this.list = list;
	}

	public ActivityMemberAdapter(Context context) {
		this.context = context;
		initImageUtil();
	}

	/**
	 * Builds the display options shared by all rows. The default avatar stands in while loading,
	 * for an empty URI and on failure, and decoded images are cached in memory and on disc.
	 */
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
		// convertView is ignored, so a fresh row is inflated for every position.
		View view = null;

		// Medal rows are chosen by index alone, not by getTopNum, so the list must already be in
		// rank order.
		if (position == 0 || position == 1 || position == 2) {
			UserInfo activityMember = (UserInfo) list.get(position);
			view = View.inflate(context, R.layout.rank_item1, null);
			LinearLayout layout_radio = (LinearLayout) view.findViewById(R.id.layout_radio);
			ImageView iv_radio = (ImageView) view.findViewById(R.id.iv_radio);
			ImageView member_img = (ImageView) view.findViewById(R.id.member_avatar);
			TextView member_name = (TextView) view.findViewById(R.id.member_name);
			ImageView genderImg = (ImageView) view.findViewById(R.id.genderImg);
			TextView tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
			TextView tv_history_kilo = (TextView) view.findViewById(R.id.tv_history);
			LinearLayout layout_wo = (LinearLayout) view.findViewById(R.id.layout_wo);

			// 设置前三名
			if (position == 0) {
				iv_radio.setBackgroundResource(R.drawable.rank_first);
			} else if (position == 1) {
				iv_radio.setBackgroundResource(R.drawable.rank_second);
			} else if (position == 2) {
				iv_radio.setBackgroundResource(R.drawable.rank_third);
			}

			// The empty-string check is null-safe and runs first; a null or empty URL skips
			// loading, so the freshly inflated avatar keeps its layout image.
			if (!"".equals(activityMember.getLogoUrl()) && activityMember.getLogoUrl() != null) {
				imageLoader.displayImage(activityMember.getLogoUrl(), member_img, options);
			}

			member_name.setText(activityMember.getNickName());
			// Only the string "0" picks the male icon; any other value, including null, shows the
			// female icon.
			if ("0".equals(activityMember.getGender())) {
				genderImg.setBackgroundResource(R.drawable.male);
			} else {
				genderImg.setBackgroundResource(R.drawable.female);
			}

			// The total mileage is divided by 1000 and suffixed with "km".
			tv_kilo.setText(activityMember.getTotalMileage() / 1000 + "km");
			tv_history_kilo.setText(activityMember.getLastLoginTime());

			// 判断是否显示“我”
			if (Integer.parseInt(activityMember.getUserId()) == Integer.parseInt(MyApplication
					.getInstance().getLoginUserInfo().getUserId())) {
				// Reached when the row's user ID and the logged-in user's ID are equal after both
				// are parsed as integers. Both must therefore be numeric strings, and "07" matches
				// "7".
				layout_wo.setVisibility(View.VISIBLE);
			} else {
				layout_wo.setVisibility(View.GONE);
			}
		} else {
			// Binds the same fields as the top-three branch, but on the rank_item2 layout.
			UserInfo activityMembe = (UserInfo) list.get(position);
			view = View.inflate(context, R.layout.rank_item2, null);
			LinearLayout layout_radio = (LinearLayout) view.findViewById(R.id.layout_radio);
			TextView iv_radio = (TextView) view.findViewById(R.id.iv_radio);
			ImageView member_img = (ImageView) view.findViewById(R.id.member_avatar);
			TextView member_name = (TextView) view.findViewById(R.id.member_name);
			ImageView genderImg = (ImageView) view.findViewById(R.id.genderImg);
			TextView tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
			TextView tv_history_kilo = (TextView) view.findViewById(R.id.tv_history);
			LinearLayout layout_wo = (LinearLayout) view.findViewById(R.id.layout_wo);

			// Rows after the top three show getTopNum as text in a TextView that shares the
			// iv_radio ID with the medal ImageView of the other layout.
			iv_radio.setText(activityMembe.getTopNum() + "");

			if (!"".equals(activityMembe.getLogoUrl()) && activityMembe.getLogoUrl() != null) {
				imageLoader.displayImage(activityMembe.getLogoUrl(), member_img, options);
			}

			member_name.setText(activityMembe.getNickName());

			if ("0".equals(activityMembe.getGender())) {
				genderImg.setBackgroundResource(R.drawable.male);
			} else {
				genderImg.setBackgroundResource(R.drawable.female);
			}

			tv_kilo.setText(activityMembe.getTotalMileage() / 1000 + "km");
			tv_history_kilo.setText(activityMembe.getLastLoginTime());

			// 判断是否显示“我”
			if (Integer.parseInt(activityMembe.getUserId()) == Integer.parseInt(MyApplication
					.getInstance().getLoginUserInfo().getUserId())) {
				layout_wo.setVisibility(View.VISIBLE);
			} else {
				layout_wo.setVisibility(View.GONE);
			}
		}
		return view;
	}

}
