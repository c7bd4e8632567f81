/*
 * Binds friends, already ordered by sort letters, to rows built in code, and shows a letter bar
 * above the first friend of each letter. getSectionForPosition gives a row's uppercase first
 * letter, and getPositionForSection finds the first row with that letter. A row shows its bar only
 * when the two agree. Row is shared with the search result list, and updateListView swaps in
 * another list, such as a filtered one.
 */
package com.ixmevia.hipal.modules.event.friend.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.adapter.ListBaseAdapter;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.helper.ImageLoaderHelper;
import com.ixmevia.hipal.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按拼音首字母分组的好友列表：每组第一行上方显示该组字母
 */
public class SortAdapter extends ListBaseAdapter<UserInfo> {

	public SortAdapter(Context context, List<UserInfo> list) {
		super(context, list);
	}

	/** Replaces the shown list, e.g. with the filtered one. */
	public void updateListView(List<UserInfo> list) {
		// The adapter now reads the caller's list itself, so later changes to that list show after
		// the next notify.
		this.list = list;
		notifyDataSetChanged();
	}

	/** The first position whose sort letter is the given one, or -1. */
	public int getPositionForSection(char section) {
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			// Case is folded on the list side only, so the caller must pass an uppercase letter,
			// as getView does.
			if (!TextUtils.isEmpty(letters) && Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	private int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// Returns the uppercase first char as an int, or -1 for a friend with no sort letters, who
		// then never gets a bar.
		return TextUtils.isEmpty(letters) ? -1 : Character.toUpperCase(letters.charAt(0));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a Row; any other convertView is ignored.
		Row row = convertView instanceof Row ? (Row) convertView : new Row(context);
		UserInfo user = list.get(position);
		int section = getSectionForPosition(position);
		// With sort letters "A", "A", "B", positions 0 and 2 show bars and position 1 does not;
		// the list must be grouped by letter, since a letter gets a bar only at its first row.
		if (section != -1 && position == getPositionForSection((char) section)) {
			row.letter.setVisibility(View.VISIBLE);
			// The bar shows the stored sort letters as they are, not the uppercased section.
			row.letter.setText(user.getSortLetters());
		} else {
			row.letter.setVisibility(View.GONE);
		}
		row.name.setText(user.getNickName());
		ImageLoader.getInstance().displayImage(user.getLogoUrl(), row.avatar, ImageLoaderHelper.getOptions());
		return row;
	}

	/** A row: the section letter bar, then avatar and nickname. The search list uses it too. */
	public static class Row extends LinearLayout {

		public final TextView letter;
		public final ImageView avatar;
		public final TextView name;

		public Row(Context context) {
			super(context);
			setOrientation(VERTICAL);
			float density = context.getResources().getDisplayMetrics().density;
			// Padding is 10dp converted to pixels with the screen density, e.g. 30 px at density
			// 3.
			int pad = (int) (10 * density);

			letter = new TextView(context);
			letter.setBackgroundColor(Color.parseColor("#eeeeee"));
			letter.setTextColor(Color.parseColor("#999999"));
			letter.setPadding(pad, pad / 2, pad, pad / 2);
			addView(letter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			LinearLayout line = new LinearLayout(context);
			line.setOrientation(HORIZONTAL);
			line.setGravity(Gravity.CENTER_VERTICAL);
			line.setPadding(pad, pad, pad, pad);
			avatar = new CircleImageView(context);
			avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
			int size = (int) (40 * density);
			line.addView(avatar, new LayoutParams(size, size));
			name = new TextView(context);
			name.setTextColor(Color.parseColor("#333333"));
			name.setTextSize(16);
			name.setPadding(pad, 0, 0, 0);
			// Width 0 with weight 1 lets the name take all the space left of the 40dp avatar.
			line.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
