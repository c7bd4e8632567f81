package com.ixmevia.hipal.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.entity.OfficialNotificationEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 好友、群的请求列表：未处理的请求带“同意”“拒绝”按钮，处理过的显示结果（1 同意，2 拒绝）。
 * 点一行打开请求人，长按删除。Each row is the given layout with its views added in code.
 */
public class RequestMessageAdapter extends RecyclerView.Adapter<RequestMessageAdapter.Holder> {

	private Context context;
	private int layoutResId;
	private List<OfficialNotificationEntity> list;
	private RequestOnClickListener listener;
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public RequestMessageAdapter(Context context, int layoutResId, List<OfficialNotificationEntity> list) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.list = list;
	}

	public void setRequestOnClickListener(RequestOnClickListener listener) {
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
		int status = item.getRequestStatus();
		holder.buttons.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
		holder.status.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
		holder.status.setText(status == 1 ? "已同意" : "已拒绝");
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
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRequestItemClick(holder.getAdapterPosition());
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null) {
					listener.onRequestItemDelete(holder.getAdapterPosition());
				}
				return true;
			}
		});
	}

	private void respond(int position, boolean isAccept) {
		if (listener != null && position >= 0) {
			listener.handleRequestClick(list.get(position), isAccept, position);
		}
	}

	static class Holder extends RecyclerView.ViewHolder {

		final TextView title;
		final TextView content;
		final TextView time;
		final TextView status;
		final LinearLayout buttons;
		final Button accept;
		final Button refuse;

		Holder(ViewGroup row) {
			super(row);
			Context context = row.getContext();
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			title = NotifcatiionAdapter.Holder.addText(row, 16, "#333333");
			title.setTypeface(Typeface.DEFAULT_BOLD);
			content = NotifcatiionAdapter.Holder.addText(row, 14, "#666666");
			time = NotifcatiionAdapter.Holder.addText(row, 12, "#999999");
			status = NotifcatiionAdapter.Holder.addText(row, 14, "#999999");
			status.setGravity(Gravity.RIGHT);
			buttons = new LinearLayout(context);
			buttons.setGravity(Gravity.RIGHT);
			accept = new Button(context);
			accept.setText("同意");
			refuse = new Button(context);
			refuse.setText("拒绝");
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
