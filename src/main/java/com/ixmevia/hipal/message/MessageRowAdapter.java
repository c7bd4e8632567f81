/*
 * Base adapter for message rows: onBindViewHolder fills the shared title, content and time views,
 * then calls bind for the subclass's own views. newHolder builds the holder from the inflated row,
 * and the Holder constructors append their views in code, so the layout only provides the
 * container. Clicks and long presses become onItemClick and onItemDelete with the holder's
 * position at the time of the event.
 */
package com.ixmevia.hipal.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.entity.OfficialNotificationEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表的共同部分（NotifcatiionAdapter、RequestMessageAdapter）：标题、内容、时间，未读的标题前有红点。
 * 点一行打开它，长按删除。Each row is the given layout with its views added in code; the subclass
 * adds and binds the row's own views.
 */
abstract class MessageRowAdapter<H extends MessageRowAdapter.Holder> extends RecyclerView.Adapter<H> {

	private Context context;
	private int layoutResId;
	protected List<OfficialNotificationEntity> list;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	MessageRowAdapter(Context context, int layoutResId, List<OfficialNotificationEntity> list) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public H onCreateViewHolder(ViewGroup parent, int viewType) {
		// The inflated root is cast to ViewGroup because the holders add their text views to it
		// with LinearLayout.LayoutParams.
		return newHolder((ViewGroup) LayoutInflater.from(context).inflate(layoutResId, parent, false));
	}

	abstract H newHolder(ViewGroup row);

	/** Binds the row's own views. */
	abstract void bind(H holder, OfficialNotificationEntity item);

	abstract void onItemClick(int position);

	abstract void onItemDelete(int position);

	@Override
	public void onBindViewHolder(final H holder, int position) {
		OfficialNotificationEntity item = list.get(position);
		// An isRead of "0" marks the row unread with a dot prefix, e.g. title "Hi" becomes "● Hi";
		// a null title shows just the dot or nothing.
		holder.title.setText(("0".equals(item.getIsRead()) ? "● " : "") + (item.getTitle() == null ? "" : item.getTitle()));
		holder.content.setText(item.getContent());
		// Times of 0 or less show an empty string rather than a formatted epoch.
		holder.time.setText(item.getTime() > 0 ? timeFormat.format(new Date(item.getTime())) : "");
		bind(holder, item);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time, so it matches the list after inserts or
				// removals; it is -1 (NO_POSITION) while the row is being removed.
				onItemClick(holder.getAdapterPosition());
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				onItemDelete(holder.getAdapterPosition());
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});
	}

	static class Holder extends RecyclerView.ViewHolder {

		final TextView title;
		final TextView content;
		final TextView time;

		Holder(ViewGroup row) {
			super(row);
			Context context = row.getContext();
			// 12dp turned into pixels, e.g. 24 px at density 2.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			title = addText(row, 16, "#333333");
			title.setTypeface(Typeface.DEFAULT_BOLD);
			content = addText(row, 14, "#666666");
			time = addText(row, 12, "#999999");
		}

		static TextView addText(ViewGroup row, int sp, String color) {
			TextView tv = new TextView(row.getContext());
			tv.setTextSize(sp);
			tv.setTextColor(Color.parseColor(color));
			row.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			return tv;
		}
	}
}
