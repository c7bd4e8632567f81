/*
 * Adapts a flat list of circle rows for a list view, in which section headers and circle entries
 * are interleaved and each header's itemCount tracks the entries under it. Groups are added,
 * replaced or extended through ItemHelper by title. Entries are removed one at a time by group id,
 * and every change calls notifyDataSetChanged. getView builds a header row or a circle row for
 * each position, and tapping a circle row opens that circle's page with its id and name plus the
 * logged-in user's id.
 */
package com.ixmevia.hipal.modules.organize;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseAdapter {

	/**
	 * Rows in display order; every mutation goes through this list and is followed by
	 * notifyDataSetChanged.
	 */
	private List<Item<CircleEntity>> list = new ArrayList<Item<CircleEntity>>();
	private Context context;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public CircleAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initImageUtil();
	}


	/**
	 * Calls ItemHelper.remove with the title before adding, the one step that separates it from
	 * append.
	 */
	public void add(int order, String title, List<CircleEntity> events) {
		ItemHelper.remove(list, title);
		ItemHelper.add(list, order, title, events);
		notifyDataSetChanged();
	}

	public void append(int order, String title, List<CircleEntity> events) {
		ItemHelper.add(list, order, title, events);
		notifyDataSetChanged();
	}

	/**
	 * Inserts a single entity into the group for this title and order.
	 */
	public void add(int order, String title, CircleEntity entity) {
		ItemHelper.add(list, order, title, entity);
		notifyDataSetChanged();
	}

	public void remove(CircleEntity entity) {
		if (entity != null) {
			remove(entity.getGroupId());
		}
	}

	/**
	 * Only the first entry whose group id matches is removed, and the method returns right after
	 * changing the list, so the for-each iterator is never advanced again. Example: a header with
	 * itemCount 1 loses its only entry, drops to 0 and is removed as well.
	 */
	public void remove(String groupid) {
		if (TextUtils.isEmpty(groupid)) {
			return;
		}

		// type 1 is a section header, type 0 an entry belonging to the last header
		Item<CircleEntity> groupItem = null;
		for (Item<CircleEntity> item : list) {
			if (item.type == 1) {
				groupItem = item;
				continue;
			} 
			if (item.type == 0 && item.entity != null) {
				String id = item.entity.getGroupId();
				if (id != null && id.compareTo(groupid) == 0) {
					list.remove(item);
					if (groupItem != null) {
						groupItem.itemCount--;
						if (groupItem.itemCount == 0) {
							list.remove(groupItem);
						}
					}
					notifyDataSetChanged();
					return;
				}
			}
		}
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	public int getItemCount(String title) {
		return ItemHelper.getItemCount(list, title);
	}

	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		// Circle logos fall back to default_male720 while loading, for an empty URI and on
		// failure, and are cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720).showImageOnFail(R.drawable.default_male720).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new FadeInBitmapDisplayer(100)) 
				.displayer(new RoundedBitmapDisplayer(10)) 
				.build();
	}

	/**
	 * Holds a circle row's subviews and is attached as that row's tag.
	 */
	final class ViewHolder {
		ImageView imageview;
		ImageView iv_bigV;
		ImageView iv_type;
		TextView tv_name;
		TextView tv_kilo;
		TextView tv_no;
		private TextView tv_type;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Item<CircleEntity> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so a row's id changes when rows above it are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call inflates a new header or circle row.
		final Item<CircleEntity> item = list.get(position);
		View view;
		if (item.type == 1) {
			view = inflater.inflate(R.layout.organize_my_item_section, null);
			TextView tv_section = (TextView) view.findViewById(R.id.tv_section);
			tv_section.setText(item.title);
		} else {
			ViewHolder holder = new ViewHolder();
			view = inflater.inflate(R.layout.circle_my_item, null);
			holder.imageview = (ImageView) view.findViewById(R.id.iv_circle);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.iv_bigV = (ImageView) view.findViewById(R.id.iv_bigV);
			holder.tv_type = (TextView) view.findViewById(R.id.tv_type);
			// Type label and icon are hidden on every circle row, although the label text is still
			// set below.
			holder.tv_type.setVisibility(View.GONE);
			holder.iv_type = (ImageView) view.findViewById(R.id.iv_type);
			holder.iv_type.setVisibility(View.GONE);
			holder.tv_no = (TextView) view.findViewById(R.id.tv_no);
			holder.tv_kilo = (TextView) view.findViewById(R.id.tv_kilo);
			view.setTag(holder);
			final CircleEntity entity = list.get(position).entity;
			if (entity != null) {
				// The certified badge is made visible only for certified circles (value 1);
				// otherwise it keeps the layout's visibility.
				if (entity.getCertified() == 1) {
					holder.iv_bigV.setVisibility(View.VISIBLE);
				}
			}
			// Logos load only for a non-null, non-empty path; otherwise the image view keeps the
			// layout's image.
			if (!"".equals(entity.getLogoPath()) && entity.getLogoPath() != null) {
				holder.imageview.setTag(entity.getLogoPath());
				if (entity.getLogoPath().equals(holder.imageview.getTag())) {
					imageLoader.displayImage(entity.getLogoPath(), holder.imageview, options);
				}
			}
			holder.tv_name.setText(entity.getName());
			if (entity.getActivityType() == 2) {
				holder.tv_type.setText("跑步");
			} else if (entity.getActivityType() == 1) {
				holder.tv_type.setText("步行");
			} else {
				holder.tv_type.setText("骑行");
			}
			// Shows members over capacity, e.g. 12 members and a maximum of 30 become 12/30.
			holder.tv_no.setText(new StringBuilder().append(entity.getTotalMembers()).append("/").append(entity.getMaxMembers()).toString());
			// Total mileage is divided by 1000 and followed by km.
			holder.tv_kilo.setText(new StringBuilder().append(entity.getTotalMileage() / 1000).append("km").toString());
			
			// Opens the circle's dynamic page, passing its group id and name and the logged-in
			// user's id.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(item.type != 1){
						Intent intent=new Intent(context,CircleDynamicActivity2.class);
						intent.putExtra("groupId", entity.getGroupId());
						intent.putExtra("userId", MyApplication.getInstance().getLoginUserInfo().getUserId());
						intent.putExtra("groupName", entity.getName());
						context.startActivity(intent);
					}	
				}
			});
		}
		return view;
	}
}
