/*
 * Backs a list of the user's circles. Each row shows a circle's logo, name, activity type, member
 * count against the cap and total mileage, and tapping a row opens CircleDynamicActivity2 for that
 * circle. The constructor gets the inflater and builds the image options once. getView reuses rows
 * through the ViewHolder stored in the view's tag, so the findViewById lookups run only when a row
 * is first inflated.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleEntity;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 我的圈子适配器
 *
 */
public class CirCleMyAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list, read on every getCount and getView call and again when a row is tapped; it is
	 * not null-checked, so it must be non-null before the adapter is attached.
	 */
	private List<CircleEntity> list;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	public CirCleMyAdapter(Context context, List<CircleEntity> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initImageUtil();
	}
	
	/**
	 * Builds the shared loader options: the default avatar drawable stands in while loading, for
	 * an empty URI and on failure, images are cached in memory and on disk, and they are drawn
	 * with 10-pixel rounded corners.
	 */
	private void initImageUtil(){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// On first use of this row view, it is inflated and its child views are cached in a holder
		// set as the view's tag; recycled views skip straight to reading that tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.circle_my_item, null);
			viewHolder.imageview = (ImageView) convertView
					.findViewById(R.id.iv_circle);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
			viewHolder.tv_kilo = (TextView) convertView
					.findViewById(R.id.tv_kilo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final CircleEntity circleEntity = list.get(position);
		// Only a non-empty logo path is loaded. A null or empty path goes through displayImage
		// with null, so the loader shows the default avatar instead of leaving the image from the
		// row's previous position.
		if(!"".equals(circleEntity.getLogoPath()) && circleEntity.getLogoPath() != null){
			viewHolder.imageview.setTag(circleEntity.getLogoPath());
			if (circleEntity.getLogoPath().equals(viewHolder.imageview.getTag())) {
				imageLoader.displayImage(circleEntity.getLogoPath(), viewHolder.imageview, options);
			}
		} else {
			imageLoader.displayImage(null, viewHolder.imageview, options);
		}
		viewHolder.tv_name.setText(circleEntity.getName());
		// Type 2 shows running and type 1 shows walking; any other value, including unknown codes,
		// falls through to cycling.
		if (circleEntity.getActivityType() == 2) {
			viewHolder.tv_type.setText("跑步");
		} else if(circleEntity.getActivityType() == 1){
			viewHolder.tv_type.setText("步行");
		}else{
			viewHolder.tv_type.setText("骑行");
		}
		// Shown as current over maximum members; for example, 12 and 150 give "12/150".
		viewHolder.tv_no.setText(circleEntity.getTotalMembers() + "/" + circleEntity.getMaxMembers());
		// Total mileage is shown divided by 1000 with a km suffix.
		viewHolder.tv_kilo.setText((circleEntity.getTotalMileage() / 1000) + "km");
		// A new listener is attached on every bind, replacing the one from the row's previous
		// position. At tap time it re-reads the entity by position and passes the circle's group
		// id and name, plus the logged-in user's id, to the detail screen.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CircleEntity circleEntity=list.get(position);
				Intent intent=new Intent(context, CircleDynamicActivity2.class);
				intent.putExtra("groupId", circleEntity.getGroupId());
				intent.putExtra("userId", MyApplication.getInstance().getLoginUserInfo().getUserId());
				intent.putExtra("groupName", circleEntity.getName());
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Holds one row's child views so that recycled rows avoid repeated lookups.
	 */
	final class ViewHolder {
		ImageView imageview;
		TextView tv_name;
		TextView tv_type;
		TextView tv_no;
		TextView tv_kilo;
	}

}
