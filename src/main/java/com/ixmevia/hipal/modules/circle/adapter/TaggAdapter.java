/*
 * Shows a list of tags as a grid with three cells per row. getCount turns the tag count into a row
 * count, and getView inflates one row and fills up to three cells from consecutive list indices. A
 * tap on a filled cell sends that tag's key to CircleAPI.searchCircleByTag. The tag list and the
 * API object are held by reference and read on every call.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.TagEntity;
import com.ixmevia.hipal.common.BaseActivity;

import java.util.List;

public class TaggAdapter extends BaseAdapter {
	/**
	 * Number of cells per row; getCount and getView both derive list indices from it, so the two
	 * must stay in step.
	 */
	public final static int COL_NUM = 3;
	private LayoutInflater inflater;
	// 数据
	private List<TagEntity> list;
	private Context context;
	private CircleAPI circleApi;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	public TaggAdapter(Context context, List<TagEntity> gameList, CircleAPI circleApi) {
		this.context = context;
		this.list = gameList;
		this.circleApi = circleApi;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// row num
		int num = (int) Math.ceil(list.size() / (COL_NUM * 1.0f));
		return num;
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range index yields null instead of throwing, which getView relies on when the
		// last row is short.
		return position >= list.size() ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row number, not a tag index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Row p covers tag indices 3p, 3p+1 and 3p+2; for row 2 of 7 tags that is 6, 7 and 8, so
		// only the first cell gets a tag.
		int start_pos = position * COL_NUM;
		int count = list.size();
		final int first = position * COL_NUM;
		final int second = position * COL_NUM + 1;
		final int third = position * COL_NUM + 2;
		final TagEntity t1 = (TagEntity) getItem(start_pos);
		final TagEntity t2 = (TagEntity) getItem(start_pos + 1);
		final TagEntity t3 = (TagEntity) getItem(start_pos + 2);
		final ViewHolder holder = new ViewHolder();
		// A fresh row is inflated on every call and convertView is not reused.
		convertView = inflater.inflate(R.layout.circle_tag_item, null);

		holder.lay1 = (LinearLayout) convertView.findViewById(R.id.game_grid_1);
		holder.lay2 = (LinearLayout) convertView.findViewById(R.id.game_grid_2);
		holder.lay3 = (LinearLayout) convertView.findViewById(R.id.game_grid_3);

		initView(holder.lay1, t1);
		holder.lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				click(first, holder);
			}
		});

		// A cell past the end of the list gets no text and no click listener.
		if (second < count) {
			initView(holder.lay2, t2);
			holder.lay2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click(second, holder);
				}
			});

		}

		if (third < count) {

			initView(holder.lay3, t3);
			holder.lay3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					click(third, holder);
				}
			});

		}

		return convertView;
	}

	/**
	 * Looks up the tag by its absolute list index and starts the search with request code 1222;
	 * context must be a BaseActivity or the cast throws ClassCastException.
	 */
	private void click(int position, ViewHolder holder) {
		TagEntity tag = list.get(position);
		String key = tag.getKey();
		//网络请求
		circleApi.searchCircleByTag(key, (BaseActivity) context,1222);
	}

	public class ViewHolder {
		LinearLayout lay1, lay2, lay3;
	}

	/**
	 * Hides the cell when the tag is null; otherwise shows the tag name with surrounding
	 * whitespace trimmed.
	 */
	public void initView(View view, TagEntity str) {
		TextView nameView = (TextView) view.findViewById(R.id.tv_game_name);
		if (str == null) {
			view.setVisibility(View.INVISIBLE);
		} else {
			nameView.setText(str.getTagName().trim());
		}
	}
}
