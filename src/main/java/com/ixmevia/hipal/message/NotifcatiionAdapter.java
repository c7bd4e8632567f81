/*
 * Notification rows: bind adds a link view that shows only for qualifying system messages, and row
 * clicks, long presses and link clicks are forwarded to NotifiOnClickListener by adapter position,
 * and dropped when no listener is set.
 */
package com.ixmevia.hipal.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevia.hipal.entity.OfficialNotificationEntity;

import java.util.List;

/**
 * 推送通知列表（MessageRowAdapter）：系统消息（类型4）带一个“查看”链接。
 */
public class NotifcatiionAdapter extends MessageRowAdapter<NotifcatiionAdapter.Holder> {

	private NotifiOnClickListener listener;

	public NotifcatiionAdapter(Context context, int layoutResId, List<OfficialNotificationEntity> list) {
		super(context, layoutResId, list);
	}

	public void setNotifiOnClickListener(NotifiOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	Holder newHolder(ViewGroup row) {
		return new Holder(row);
	}

	@Override
	void bind(final Holder holder, OfficialNotificationEntity item) {
		// Shown only when messageType is 4 and either tranType is 4001 or a URL is present, e.g.
		// type 4 with tranType 0 and an empty URL hides it.
		boolean hasLink = item.getMessageType() == 4
				&& (item.getTranType() == 4001 || !TextUtils.isEmpty(item.getUrl()));
		holder.link.setVisibility(hasLink ? View.VISIBLE : View.GONE);
		// Set on every bind because holders are reused for other rows; the position is read when
		// the link is clicked.
		holder.link.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNotifyItemLinkClick(holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	void onItemClick(int position) {
		if (listener != null) {
			listener.onNotifyItemClick(position);
		}
	}

	@Override
	void onItemDelete(int position) {
		if (listener != null) {
			listener.onNotifyItemDelete(position);
		}
	}

	static class Holder extends MessageRowAdapter.Holder {

		final TextView link;

		Holder(ViewGroup row) {
			super(row);
			// Added after the base views, so the link sits below the time.
			link = addText(row, 14, "#0087ca");
			link.setText("查看");
		}
	}

	/**
	 * The message screen implements the onNotifyItem... methods and the message fragment the
	 * onNotification... ones; each onNotifyItem... method hands on to its counterpart.
	 */
	public interface NotifiOnClickListener {
		/**
		 * Every callback has a default, so an implementor overrides only the side it handles; one
		 * that overrides neither method of a pair gets a no-op.
		 */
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
