package com.ixmevia.hipal.modules.person.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.db.dao.FriendDao;
import com.ixmevia.hipal.modules.event.chat.EMChatHelper;
import com.ixmevia.hipal.utils.SmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatAllHistoryAdapter2 extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case TXT:
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			digest = txtBody.getMessage();
			break;
		case IMAGE:
			ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
			digest = getString(context, R.string.picture) + imgBody.getFileName();
			break;
		case VIDEO:
			digest = getString(context, R.string.video);
			break;
		case LOCATION:
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				break;
			} else {
				digest = getString(context, R.string.location_prefix);
			}
			break;
		case VOICE:
			digest = getString(context, R.string.voice);
			break;
		case FILE:
			digest = getString(context, R.string.file);
			break;
		default:
			break;
		}

		return digest;
	}
	
	public ChatAllHistoryAdapter2(Context context, int resource) {
		super(context, resource, new ArrayList<EMConversation>());
		inflater = LayoutInflater.from(context);
		initImageUtil();
	}
	
	public void setData(List<EMConversation> conversations) {
		this.clear();
		if(conversations != null) {
			this.addAll(conversations);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		// 获取用户username或者群组groupid
		if (conversation.isGroup()) {
			holder.avatar.setImageResource(R.drawable.group_icon);
			EMGroup group = EMChatHelper.getGroup(conversation);
			holder.name.setText(group != null ? group.getNick() : conversation.getUserName());
		} else {
			UserInfo user = getUserInfo(conversation.getUserName());
			String logoUrl = "";
			if(user != null){
				logoUrl = user.getLogoUrl();
			}
			if(logoUrl != null && logoUrl.length() > 0){
				imageLoader.displayImage(logoUrl, holder.avatar, options);
			} else {
				holder.avatar.setImageResource(R.drawable.default_avatar);
			}
			String userName = user != null ? user.getNickName() : conversation.getUserName();
			holder.name.setText(userName);
		}

		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadLabel.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			String digst = getMessageDigest(lastMessage, getContext());
			Spannable span = SmileUtils.getSmiledText(getContext(), digst);
			holder.message.setText(span, TextView.BufferType.SPANNABLE);
			
			holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			if (lastMessage.direct == EMMessage.Direct.SEND && lastMessage.status == EMMessage.Status.FAIL) {
				holder.msgState.setVisibility(View.VISIBLE);
			} else {
				holder.msgState.setVisibility(View.GONE);
			}
		}
		
		
		//偶数行与奇数行使用不同的背景
		if(position % 2 == 0){
			holder.list_item_layout.setBackgroundResource(R.drawable.mm_listitem);
		}else 
			holder.list_item_layout.setBackgroundResource(R.drawable.mm_listitem_grey);

		return convertView;
	}
	
	private void initImageUtil(){
		// 使用ImageLoader显示图片
		imageLoader = ImageLoader.getInstance();
		 //显示图片的配置
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
			.displayer(new RoundedBitmapDisplayer(10))
				.build();
		
	}
	
	private UserInfo getUserInfo(String userId){
		return FriendDao.getFriend(userId);
	}

	private static class ViewHolder {
		TextView name;
		TextView unreadLabel;
		TextView message;
		TextView time;
		ImageView avatar;
		View msgState;
		LinearLayout list_item_layout;
	
		public ViewHolder(View items){
			name = (TextView) items.findViewById(R.id.name);
			unreadLabel = (TextView) items.findViewById(R.id.unread_msg_number);
			message = (TextView) items.findViewById(R.id.message);
			time = (TextView) items.findViewById(R.id.time);
			avatar = (ImageView) items.findViewById(R.id.avatar);
			msgState = items.findViewById(R.id.msg_state);
			list_item_layout = (LinearLayout) items.findViewById(R.id.list_item_layout);
		}
	}
	
	private String getString(Context context, int resId){
		return context.getResources().getString(resId);
	}	
	
}
