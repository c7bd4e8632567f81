/*
 * Request rows: bind adds a status text and a pair of buttons beneath the shared views and shows
 * one or the other by requestStatus. Button clicks go through respond, which passes the entity,
 * the choice and the position to RequestOnClickListener, while row clicks and long presses pass
 * only the position. Nothing happens when no listener is set.
 */
package com.ixmevia.hipal.message;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.entity.OfficialNotificationEntity;

import java.util.List;

/**
 * 好友、群的请求列表（MessageRowAdapter）：未处理的请求带“同意”“拒绝”按钮，处理过的显示结果（1 同意，2 拒绝）。
 * 点一行打开请求人。
 */
public class RequestMessageAdapter extends MessageRowAdapter<RequestMessageAdapter.Holder> {

	private RequestOnClickListener listener;

	public RequestMessageAdapter(Context context, int layoutResId, List<OfficialNotificationEntity> list) {
		super(context, layoutResId, list);
	}

	public void setRequestOnClickListener(RequestOnClickListener listener) {
		this.listener = listener;
	}

	@Override
	Holder newHolder(ViewGroup row) {
		return new Holder(row);
	}

	@Override
	void bind(final Holder holder, OfficialNotificationEntity item) {
		int status = item.getRequestStatus();
		// Status 0 shows the buttons and hides the text, and any other value does the reverse;
		// only 1 reads 已同意, so 2 or any other nonzero value reads 已拒绝.
		holder.buttons.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
		holder.status.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
		holder.status.setText(status == 1 ? "已同意" : "已拒绝");
		// Listeners are reattached on every bind because holders are reused for other rows.
		holder.accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				respond(holder.getAdapterPosition(), true);
			}
		});
		holder.refuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				respond(holder.getAdapterPosition(), false);
			}
		});
	}

	@Override
	void onItemClick(int position) {
		if (listener != null) {
			listener.onRequestItemClick(position);
		}
	}

	@Override
	void onItemDelete(int position) {
		if (listener != null) {
			listener.onRequestItemDelete(position);
		}
	}

	private void respond(int position, boolean isAccept) {
		// The guard skips -1 (NO_POSITION), which getAdapterPosition returns for a row being
		// removed, so list.get is never called with it.
		if (listener != null && position >= 0) {
			listener.handleRequestClick(list.get(position), isAccept, position);
		}
	}

	static class Holder extends MessageRowAdapter.Holder {

		final TextView status;
		final LinearLayout buttons;
		final Button accept;
		final Button refuse;

		Holder(ViewGroup row) {
			super(row);
			Context context = row.getContext();
			status = addText(row, 14, "#999999");
			status.setGravity(Gravity.RIGHT);
			buttons = new LinearLayout(context);
			buttons.setGravity(Gravity.RIGHT);
			accept = new Button(context);
			accept.setText("同意");
			refuse = new Button(context);
			refuse.setText("拒绝");
			// Refuse is added first, so with right gravity the buttons read 拒绝 then 同意 from left
			// to right.
			buttons.addView(refuse);
			buttons.addView(accept);
			row.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The message screen implements handleRequestClick, onRequestItemClick and
	 * onRequestItemDelete, the message fragment respondToRequest, onRequestClick and
	 * onDeleteRequest; the first three hand on to the others.
	 */
	public interface RequestOnClickListener {
		/**
		 * Every method has a default, so an implementor overrides only its side; each forwarding
		 * method passes its arguments on unchanged.
		 */
		default void handleRequestClick(OfficialNotificationEntity request, boolean isAccept, int position) {
			respondToRequest(request, isAccept, position);
		}

		default void onRequestItemClick(int position) {
			onRequestClick(position);
		}

		default void onRequestItemDelete(int position) {
			onDeleteRequest(position);
		}

		default void respondToRequest(OfficialNotificationEntity request, boolean isAccept, int position) {
		}

		default void onRequestClick(int position) {
		}

		default void onDeleteRequest(int position) {
		}
	}
}
