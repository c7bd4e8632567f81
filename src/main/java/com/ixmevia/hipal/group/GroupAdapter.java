/*
 * Binds circle entries to list rows and groups them under sticky section headers by their type
 * string. getHeaderId maps "MINE" to 0, "NEARBY" to 1 and any other type to 2, and
 * onBindHeaderViewHolder picks a section title from the same three cases, so the two must change
 * together. convert draws one of two row forms. An entry with a group id gets logo, slogan, member
 * count, mileage and a click that opens the detail screen. Any other entry gets a name-only
 * placeholder.
 */
package com.ixmevia.hipal.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.http.HipalPicasso;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.view.recyclerview.BaseAdapterHelper;
import com.ixmevia.hipal.view.recyclerview.QuickAdapter;
import com.ixmevia.hipal.widgets.roundedimage.RoundedImageView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/** a Adapter implements StickyHeaders */
public class GroupAdapter extends QuickAdapter<CircleEntity> implements
		StickyRecyclerHeadersAdapter {

	/**
	 * The same list instance is handed to the superclass, so the count, ids, headers and rows all
	 * read one list.
	 */
	private List<CircleEntity> circleList;
	Context context;

	public GroupAdapter(Context context, int resId,
			List<CircleEntity> circleList) {
		super(context, resId, circleList);
		this.context = context;

		this.circleList = circleList;
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the entity's hashCode, so two entries with equal hashes share an id.
		return circleList.get(position).hashCode();
	}

	@Override
	public int getItemCount() {
		return circleList.size();
	}

	@Override
	public void replaceCircles(List<CircleEntity> circleList) {
		// Clears and refills the existing list instead of reassigning the field, so the
		// superclass, holding the same instance, sees the new contents too.
		this.circleList.clear();
		this.circleList.addAll(circleList);
		notifyDataSetChanged();
	}

	@Override
	public long getHeaderId(int position) {
		// 0 : mine; 1: nearby; 2: 推荐
		long cirType = -1;
		// A position of -1 skips the lookup and yields header id -1.
		if (position != -1) {
			// The type is compared without a null check, so an entry whose type is null throws a
			// NullPointerException here.
			if (circleList.get(position).getType().equals("MINE")) {
				circleList.get(position).setIntType(0);
			} else if (circleList.get(position).getType().equals("NEARBY")) {
				circleList.get(position).setIntType(1);
			} else {
				circleList.get(position).setIntType(2);
			}
			circleList.get(position).getType();
			// The computed number is stored on the entity and read back. For example, "NEARBY"
			// sets 1 and returns 1, and any type other than the two named ones returns 2.
			cirType = circleList.get(position).getIntType();

		}
		return cirType;
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		// The header layout's root must be a LinearLayout, or this cast throws.
		TextView tv = (TextView) ((LinearLayout) holder.itemView)
				.findViewById(R.id.tv_section);
		if (circleList.get(position).getType().equals("MINE")) {
			tv.setText(context.getResources().getString(R.string.mycircle));
		} else if (circleList.get(position).getType().equals("NEARBY")) {
			tv.setText(context.getResources().getString(R.string.circle_nearby));
		} else {
			tv.setText(context.getResources().getString(R.string.circle_recommand));
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		// Inflated against the parent for its layout params but not attached, since the
		// RecyclerView attaches header views itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.organize_my_item_section, parent, false);

		// An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final CircleEntity entity) {

		if(entity.getGroupId() != null && !TextUtils.isEmpty(entity.getGroupId())){
			
			// Switches the recycled row to the joined form: the placeholder label is hidden and
			// the detail block is shown.
			helper.getTextView(R.id.iv_image).setVisibility(View.GONE);
			helper.getView(R.id.ll_connect).setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(entity.getLogoPath())) {
				((RoundedImageView) helper.getImageView(R.id.iv_circle))
						.setCornerRadius(8.0F);
				HipalPicasso.getPicasso(context).load(entity.getLogoPath())
						.error(R.drawable.default_male)
						.into(helper.getImageView(R.id.iv_circle));
			} else {
				// Cancels any pending load for this recycled view, so a logo from an earlier entry
				// cannot arrive after the default image is set.
				HipalPicasso.getPicasso(context).cancelRequest(
						helper.getImageView(R.id.iv_circle));
				helper.getImageView(R.id.iv_circle).setImageResource(
						R.drawable.default_male);
			}

			if (!TextUtils.isEmpty(entity.getSlogan())) {
				helper.getTextView(R.id.tv_qianming).setText(
						entity.getSlogan());
			} else {
				// Cleared explicitly because rows are recycled and would otherwise keep a previous
				// entry's slogan.
				helper.getTextView(R.id.tv_qianming).setText("");
			}
			
			helper.getTextView(R.id.tv_name).setText(entity.getName());
			helper.getTextView(R.id.tv_no).setText(
					entity.getTotalMembers() + context.getResources().getString(R.string.activity_pepole));
			// Mileage is divided by 1000 before formatting. For example, 12345 becomes 12.345,
			// then gets the format's rounding and a "km" suffix.
			helper.getTextView(R.id.tv_kilo).setText(
					CommonConstant.oneDecimalFormat.format(entity
							.getTotalMileage() / 1000.0) + "km");

			helper.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!TextUtils.isEmpty(entity.getGroupId())) {
						// Opens the detail screen with the entity only when the network is
						// available; otherwise it shows a toast.
						if (MobileUtils.isNetworkAvailable(context)){
							Intent intent = new Intent(context,
									GroupDetalisActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("circleEntity", entity);
							intent.putExtras(bundle);
							context.startActivity(intent);
						}else{
							ToastUtils.showMessage(context, R.string.no_network);
						}

					}
				}
			});
		}else{
			helper.getTextView(R.id.iv_image).setVisibility(View.VISIBLE);
			helper.getTextView(R.id.iv_image).setText(entity.getName());
			helper.getView(R.id.ll_connect).setVisibility(View.GONE);
			// Drops any listener left from a joined row this view showed earlier.
			helper.itemView.setOnClickListener(null);
			
			
			// Only "MINE" and "NEARBY" set a background; any other type keeps whatever background
			// the recycled view already had.
			if (entity.getType().equals("MINE")) {
				helper.getTextView(R.id.iv_image)
						.setBackgroundResource(R.drawable.my_regiment_no_join_bj);
			} else if (entity.getType().equals("NEARBY")) {
				helper.getTextView(R.id.iv_image)
						.setBackgroundResource(R.drawable.near_regiment_no_join_bj);
			}
		}
	}
}
