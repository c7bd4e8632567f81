/*
 * Renders circle search results, one CircleEntity per row, recycling rows through a ViewHolder
 * tag. Each bind sets the certification badge, logo, name, an activity type label, the member
 * count and the mileage in km. The list is given at construction and held by reference, so
 * getCount and getView read the caller's current contents.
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
import com.ixmevia.hipal.bean.CircleEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 圈子搜索Adapter
 */
public class SearchAdapter extends BaseAdapter {

	private List<CircleEntity> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;

	public SearchAdapter(Context mContext, List<CircleEntity> list) {

		super();
		this.context = mContext;
		this.list = list;
		// Inflater fetched once and reused for every new row.
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initImageUtil();
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// The same avatar placeholder serves for loading, empty URLs and failures; rows get
		// rounded corners through the last displayer set.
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

		return this.list.size();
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

		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_search_item, null);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.iv_circle);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			holder.tv_kilo = (TextView) convertView.findViewById(R.id.tv_kilo);
			holder.iv_bigV = (ImageView) convertView.findViewById(R.id.iv_bigV);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleEntity temp=list.get(position);
		if(temp!=null){
			// Only the value 1 counts as certified and shows the badge.
			if(temp.getCertified()==1){
				holder.iv_bigV.setVisibility(View.VISIBLE);
			}else{
				// 复用的item需隐藏认证标记
				holder.iv_bigV.setVisibility(View.GONE);
			}
		}
		// A null or empty logo still calls displayImage with null, so the recycled ImageView shows
		// the empty-URL placeholder instead of the previous circle's logo.
		if (!("".equals(temp.getLogoPath()))&& temp.getLogoPath()!= null) {
			imageLoader.displayImage(temp.getLogoPath(), holder.imageview, options);
		} else {
			imageLoader.displayImage(null, holder.imageview, options);
		}
		holder.tv_name.setText(temp.getName());
		// Type 1 gets the walking label; 0 and every other value get the running label.
		if (temp.getActivityType()==0) {
			holder.tv_type.setText("跑步");
		}else if (temp.getActivityType()==1) {
			holder.tv_type.setText("步行");
		}else {
			holder.tv_type.setText("跑步");
		}
		holder.tv_no.setText(temp.getTotalMembers()+"");
		// Plain double concatenation with no formatter, so 1500 shows as "1.5km".
		holder.tv_kilo.setText(temp.getTotalMileage()/1000.0+"km");
		return convertView;
	}

	/**
	 * Holds the row's views so a recycled row skips findViewById.
	 */
	final class ViewHolder {

		ImageView imageview, iv_bigV;
		TextView tv_name, tv_type, tv_no, tv_kilo;
	}
}
