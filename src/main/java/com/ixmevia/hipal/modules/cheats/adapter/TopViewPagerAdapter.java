/*
 * Feeds a view pager with banner pages built from a list of maps. Each map gives a picture URL
 * under "picture" and a link under "content". Each page is inflated when the pager asks for it,
 * loads its picture, and on tap opens the link in CommonWebViewActivity titled "分享". The map list
 * is supplied later through setswitchImagesList, and until then the pager has no pages.
 */
package com.ixmevia.hipal.modules.cheats.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class TopViewPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<Map<String, String>> switchImagesList;

	public TopViewPagerAdapter(Context context, List<View> imageList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		initImageUtil();
	}

	/**
	 * Replaces the page data; notifyDataSetChanged is needed so the pager rereads getCount and
	 * rebuilds its pages.
	 */
	public void setswitchImagesList(List<Map<String, String>> switchImagesList) {
		this.switchImagesList = switchImagesList;
		notifyDataSetChanged();// 必须添加刷新
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return switchImagesList != null ? switchImagesList.size() : 0;
	}

	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		View view = inflater.inflate(R.layout.imageview_simple_layout, null);
		// The page view itself is returned as the key object, which is why isViewFromObject
		// compares by identity and destroyItem removes it directly.
		container.addView(view);

		ImageView image = (ImageView) view.findViewById(R.id.iv);
		String pictureUrl = getSwitchImageValue(position, "picture");// 根据key提取值
		if(!TextUtils.isEmpty(pictureUrl)){
			// A fixed suffix is appended to the picture URL before loading; a page with no picture
			// URL loads nothing.
			imageLoader.displayImage(pictureUrl + "@400w_227h_1e_1c.png", image, options);
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The link is looked up at tap time, so it comes from the list in place when the
				// user taps.
				String contentUrl = getSwitchImageValue(position, "content");// 根据key提取值
				if(!TextUtils.isEmpty(contentUrl)){
					Intent intent = new Intent(context, CommonWebViewActivity.class);
					intent.putExtra(CommonWebViewActivity.TITLE_KEY, "分享");
					intent.putExtra(CommonWebViewActivity.URL_KEY, contentUrl);
					context.startActivity(intent);
				}
			}
		});

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (object == null || !(object instanceof View))
			return;
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** 获取图片工具 */
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720).showImageOnFail(R.drawable.default_male720)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	/** 获取图片轮播的key对应的值 */
	private String getSwitchImageValue(int position, String key) {
		// Out-of-range positions and maps without the key yield null, which callers treat as empty
		// and skip.
		if (position >= 0 && position < getCount()) {
			Map<String, String> map = switchImagesList.get(position);
			if (map.containsKey(key)) {
				return map.get(key);
			}
		}
		return null;
	}
}
