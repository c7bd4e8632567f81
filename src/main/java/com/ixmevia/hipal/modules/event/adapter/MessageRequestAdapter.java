/*
 * Lists pending requests to join a circle or an event or to become friends, each with accept and
 * refuse buttons. Each row parses the message content as JSON into an ApplyEntity for its avatar,
 * name and text. A tap packs an audit reply chosen by the message's reply type, records the row
 * index with the activity, and sends the reply over MQTT on a new thread. Back on the UI thread,
 * it hands the outcome to DiscoverMessageActivity's removeMsg and accept or refuse handlers.
 */
package com.ixmevia.hipal.modules.event.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevia.hipal.adapter.ListBaseAdapter;
import com.alibaba.fastjson.JSON;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.CircleMessageEntity;
import com.ixmevia.hipal.helper.ImageLoaderHelper;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity;
import com.ixmevia.hipal.modules.message.AduitPacker;
import com.ixmevia.hipal.modules.message.entity.ApplyEntity;
import com.ixmevia.hipal.utils.MqttHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息中心的申请列表（入圈、参加活动、加好友）：同意或拒绝时把审核结果经MQTT发出，
 * 发送成功后从列表中去掉该条并交给页面处理。
 */
public class MessageRequestAdapter extends ListBaseAdapter<CircleMessageEntity> {

	/**
	 * These status values go into the audit reply.
	 */
	private static final String STATUS_ACCEPT = "1";
	private static final String STATUS_REFUSE = "0";

	private DiscoverMessageActivity activity;
	private LayoutInflater inflater;

	public MessageRequestAdapter(DiscoverMessageActivity context, List<CircleMessageEntity> list) {
		super(context, list);
		this.activity = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, and convertView is not reused.
		View view = inflater.inflate(R.layout.msg_group_item, null);
		ImageView img = (ImageView) view.findViewById(R.id.iv_avatar);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		Button btn_accept = (Button) view.findViewById(R.id.btn_accept);
		Button btn_no_accept = (Button) view.findViewById(R.id.btn_no_accept);

		// If parsing gives null, the row keeps the texts and avatar it was inflated with.
		ApplyEntity apply = JSON.parseObject(list.get(position).getContent(), ApplyEntity.class);
		if (apply != null) {
			if (!TextUtils.isEmpty(apply.logoUrl)) {
				ImageLoader.getInstance().displayImage(apply.logoUrl, img, ImageLoaderHelper.getOptions());
			}
			tv_title.setText(apply.nickName);
			tv_content.setText(apply.content);
		}
		// Non-focusable buttons let the row itself still take item clicks.
		btn_accept.setFocusable(false);
		btn_no_accept.setFocusable(false);
		btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audit(position, STATUS_ACCEPT);
			}
		});
		btn_no_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audit(position, STATUS_REFUSE);
			}
		});
		return view;
	}

	private void audit(final int position, final String status) {
		// The entity is kept so that its current index can be found again after the send.
		final CircleMessageEntity entity = list.get(position);
		final String message;
		// The reply type picks the packer. Any other type gives an empty message, and the tap does
		// nothing.
		switch (entity.getReplyDesc()) {
		case 88811100:
			message = AduitPacker.applyCircle(entity, status);
			break;
		case 88816100:
			message = AduitPacker.applyEvent(entity, status);
			break;
		case 88817100:
			message = AduitPacker.applyFrient(entity, status);
			break;
		default:
			message = "";
			break;
		}
		if (TextUtils.isEmpty(message)) {
			return;
		}
		// The server's answer comes back over MQTT; resultBack compares it with this index.
		activity.addCommonIndex(position);
		// The send runs off the UI thread. Only the handling of its result goes back to the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null return from sendMqttMsg counts as a failed send.
				final boolean sent = new MqttHelper().sendMqttMsg(message, null) != null;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The index is looked up again because rows may have been removed during
						// the send. For example, the entity at 3 is at 2 after row 0 was removed.
						final int index = list.indexOf(entity);
						if (!sent) {
							Toast.makeText(context, "发送失败请稍后再试！", Toast.LENGTH_LONG).show();
						} else if (index < 0) {
							return;// an earlier tap already removed this request
						} else if (STATUS_ACCEPT.equals(status)) {
							// On accept, the handler sees the list before the removal. Then the
							// row is removed, and then dealAcceptAfter runs.
							activity.dealAccept(list, index);
							activity.removeMsg(index);
							activity.dealAcceptAfter();
						} else {
							// On refuse, the row is removed first, and then dealRefuse gets the
							// list and the index.
							activity.removeMsg(index);
							activity.dealRefuse(list, index);
						}
					}
				});
			}
		}).start();
	}
}
