package com.ixmevia.hipal.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * 推送通知列表：标题、内容、时间，未读的标题前有红点；系统消息（类型4）带一个“查看”链接。
 * 点一行打开它，长按删除。Each row is the given layout with its texts added in code.
 */
public class NotifcatiionAdapter extends RecyclerView.Adapter<NotifcatiionAdapter.Holder> {

	private Context context;
	private int layoutResId;
	private List<OfficialNotificationEntity> list;
	private NotifiOnClickListener listener;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public NotifcatiionAdapter(Context context, int layoutResId, List<OfficialNotificationEntity> list) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.list = list;
	}

	public void setNotifiOnClickListener(NotifiOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(layoutResId, parent, false);
		return new Holder(row);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		OfficialNotificationEntity item = list.get(position);
		holder.title.setText(("0".equals(item.getIsRead()) ? "● " : "") + (item.getTitle() == null ? "" : item.getTitle()));
		holder.content.setText(item.getContent());
		holder.time.setText(item.getTime() > 0 ? timeFormat.format(new Date(item.getTime())) : "");
		boolean hasLink = item.getMessageType() == 4
				&& (item.getTranType() == 4001 || !TextUtils.isEmpty(item.getUrl()));
		holder.link.setVisibility(hasLink ? View.VISIBLE : View.GONE);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNotifyItemClick(holder.getAdapterPosition());
				}
			}
		});
		holder.link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNotifyItemLinkClick(holder.getAdapterPosition());
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onNotifyItemDelete(holder.getAdapterPosition());
				}
				return true;
			}
		});
	}

	static class Holder extends RecyclerView.ViewHolder {

		final TextView title;
		final TextView content;
		final TextView time;
		final TextView link;

		Holder(ViewGroup row) {
			super(row);
			Context context = row.getContext();
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			title = addText(row, 16, "#333333");
			title.setTypeface(Typeface.DEFAULT_BOLD);
			content = addText(row, 14, "#666666");
			time = addText(row, 12, "#999999");
			link = addText(row, 14, "#0087ca");
			link.setText("查看");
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

	/**
	 * The message screen implements the onNotifyItem... methods and the message fragment the
	 * onNotification... ones; each onNotifyItem... method hands on to its counterpart.
	 */
	public interface NotifiOnClickListener {
		default void onNotifyItemClick(int position) {
			onNotificationClick(position);
		}

		default void onNotifyItemLinkClick(int position) {
			onNotificationLinkClick(position);
		}

		default void onNotifyItemDelete(int position) {
			onDeleteNotification(position);
		}

		default void onNotificationClick(int position) {
		}

		default void onNotificationLinkClick(int position) {
		}

		default void onDeleteNotification(int position) {
		}
	}
}
