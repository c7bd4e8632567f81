/*
 * Backs an activity feed list whose rows alternate between a right-aligned and a left-aligned
 * layout by position. getView delegates to setValue, which inflates a fresh row on every call and
 * fills in the time header, styled mileage, avatar and nickname. It also attaches a click that
 * opens a shared sport record page in a web view. A time header shows only where a row's start
 * time differs from the row above, grouping consecutive entries with the same time.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.EventDynamicEntity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class EventDynamicAdapter extends BaseAdapter {
	private Context context;
	private List<EventDynamicEntity> dynamicList;

	// 异步加载图片
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public EventDynamicAdapter(Context context,
			List<EventDynamicEntity> dynamicList) {
		this.context = context;
		this.dynamicList = dynamicList;


		initImageUtil();
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public int getCount() {
		return dynamicList.size();
	}

	@Override
	public Object getItem(int position) {
		return dynamicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// setValue receives a null view and always inflates its own, so the recycled convertView
		// is never used.
		if (dynamicList != null && dynamicList.size() > 0) {
			view = setValue(view, dynamicList, position);
		} else {
			new View(context);
		}

		return view;
	}

	public View setValue(View view, final List<EventDynamicEntity> dynamicList,
			final int position) {
		// 偶数位用右侧布局，奇数位用左侧布局
		int i = position % 2;
		// Even positions get the right layout and odd ones the left, e.g. position 0 right, 1
		// left, 2 right; since parity picks the layout, a fresh view is inflated each time.
		if (i == 0) {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_event_dynamic_right_item, null);
		} else {
			view = LayoutInflater.from(context).inflate(
					R.layout.layout_event_dynamic_left_item, null);
		}

		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TextView tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
		TextView tv_nick_name = (TextView) view
				.findViewById(R.id.tv_nick_name);
		ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
		// ---time---
		String previewTime = "";
		// The first row has no predecessor and compares against a single space, so its time shows
		// unless its start time is exactly that.
		if (position - 1 >= 0) {
			previewTime = dynamicList.get(position - 1)
					.getSatelliteStartTime();

		} else {
			previewTime = " ";
		}
		final EventDynamicEntity eventDynamicEntity = dynamicList.get(position);
		String str = eventDynamicEntity.getSatelliteStartTime();
		// A header appears only when the time changes, e.g. start times A, A, B show headers on
		// rows 0 and 2 only.
		if (!previewTime.equals(str)) {
			tv_time.setVisibility(View.VISIBLE);
			tv_time.setText(str);
		} else {
			tv_time.setVisibility(View.GONE);
		}
		// ---里程---
		String kiloval = Constants.df2
				.format(eventDynamicEntity.getMileage() / 1000.0);
		// Concatenating the Spanned from Html.fromHtml keeps only its text, so the result is the
		// number plus the two characters of 公里, e.g. 3.50公里 with length 6.
		String kiloStr = kiloval
				+ Html.fromHtml("<font color='#737373'>"
						+ "公里" + "</font>");
		SpannableStringBuilder style = new SpannableStringBuilder(kiloStr);
		// Each span covers indices 0 to length minus 2, which is exactly the number, so only the
		// digits get the blue colour, 42px size and bold style; in the 3.50公里 example that is 0 to
		// 4.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#0090ce")), 0,
				kiloStr.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(42), 0, kiloStr.length() - 2,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE

		);
		// 粗体
		StyleSpan bss = new StyleSpan(Typeface.BOLD);
		style.setSpan(bss, 0, kiloStr.length() - 2,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv_kilo.setText(style);

		String logoUrl = "";
		if (!TextUtils.isEmpty(eventDynamicEntity.getUserinfo().getLogoUrl())) {
			logoUrl = eventDynamicEntity.getUserinfo().getLogoUrl();
		} else {
			logoUrl = "drawable://2130837524";
		}
		imageLoader.displayImage(logoUrl, iv_avatar, options);
		// Group entries show the nickname with the group name in parentheses on a second line and
		// need a non-null getGroupEntity; other entries show the nickname alone.
		if (eventDynamicEntity.isGroup()) {
			tv_nick_name.setText(eventDynamicEntity.getUserinfo()
					.getNickName()
					+ "\n"
					+ "("
					+ eventDynamicEntity.getGroupEntity().getName()
					+ ")");
		} else {
			tv_nick_name.setText(eventDynamicEntity.getUserinfo()
					.getNickName());
		}

		// ---点击事件---
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The record page URL is the default share base plus recordId, with showModel and
				// showBtn both set to 0, opened in CommonWebViewActivity under a fixed title.
				String url = AppConfig.getDefaultShareUrl()
						+ "/HipalSharePage/shareMySport.html?recordId="
						+ eventDynamicEntity.getRecordId()
						+ "&showModel=0" + "&showBtn=0";
				Intent intent = null;
				intent = new Intent(context, CommonWebViewActivity.class);
				intent.putExtra(CommonWebViewActivity.TITLE_KEY, "运动历史记录");
				intent.putExtra(CommonWebViewActivity.URL_KEY, url);
				context.startActivity(intent);

			}
		});
		return view;
	}

}
