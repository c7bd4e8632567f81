package com.ixmevia.hipal.modules.person.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMContact;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.FriendAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.utils.FileUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.SmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天记录adapter
 * 
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {
	
	private LayoutInflater inflater;
	private BaseActivity context;
	
	private FriendAPI friendApi;
	private List<String> uids;// 需要获取信息的好友id

	private List<Map<String, UserInfo>> users;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};
	
	private WaitingProgressDialog wp;//加载对话框

	public ChatAllHistoryAdapter(BaseActivity context, int textViewResourceId,
			List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		inflater = LayoutInflater.from(context);
		initUserData();
		initImageUtil();
		uids = new ArrayList<String>();
		friendApi = new FriendAPI();
		wp = new WaitingProgressDialog(context);
	}
	
	@SuppressWarnings("unchecked")
	private void initUserData(){
		if(FileUtils.getDataFromCache("friend_list"+Constants.uid)!=null){
			users = (List<Map<String, UserInfo>>) FileUtils.getDataFromCache("friend_list"+Constants.uid);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history_item, parent, false);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.unreadLabel = (TextView) convertView
					.findViewById(R.id.unread_msg_number);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.msgState = convertView.findViewById(R.id.msg_state);
			holder.list_item_layout = (LinearLayout) convertView.findViewById(R.id.list_item_layout);
			convertView.setTag(holder);
		}
		
		//设置背景
		if(position%2==0){//偶数
			holder.list_item_layout.setBackgroundResource(R.drawable.mm_listitem);
		}else{
			holder.list_item_layout.setBackgroundResource(R.drawable.mm_listitem_grey);
		}

		// 获取与此用户/群组的会话
		EMConversation conversation = getItem(position);
		// 获取用户username或者群组groupid
		String username = conversation.getUserName();
		String logoUrl = "";//头像
		String nickName = "";//昵称
		UserInfo userInfo = getUserInfo(username);
		//群聊
		List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
		EMContact contact = null;
		boolean tag = false;
		for(EMGroup group: grouplist){
			if (group.getGroupId().equals(username)) {
				tag = true;
				contact = group;
				break;
			}
        }
		if (tag) {
			holder.avatar.setImageResource(R.drawable.group_icon);
			holder.name.setText(contact.getNick() != null ? contact.getNick()
					: username);
		}else {
			if (userInfo != null) {
				logoUrl = userInfo.getLogoUrl();
				nickName = userInfo.getNickName();
			}else {
				if (uids != null && uids.contains(username)==false) {
					uids.add(username);
				}
			}
			
			if (logoUrl != null && logoUrl.length()>0) {
				imageLoader.displayImage(logoUrl, holder.avatar,options);
			}else {
				holder.avatar.setImageResource(R.drawable.default_avatar);
			}
			
			if (nickName != null && nickName.length()>0) {
				holder.name.setText(nickName);
			}else {
				holder.name.setText(username);
			}
		}

		if (conversation.getUnreadMsgCount() > 0) {
			// 显示与此用户的消息未读数
			holder.unreadLabel.setText(String.valueOf(conversation
					.getUnreadMsgCount()));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}

		if (conversation.getMsgCount() != 0) {
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
			holder.message.setText(SmileUtils.getSmiledText(getContext(),
					getMessageDigest(lastMessage, getContext())),
					TextView.BufferType.SPANNABLE);

			holder.time.setText(DateUtils.getTimestampString(new Date(
					lastMessage.getMsgTime())));
			if (lastMessage.direct == EMMessage.Direct.SEND
					&& lastMessage.status == EMMessage.Status.FAIL) {
				holder.msgState.setVisibility(View.VISIBLE);
			} else {
				holder.msgState.setVisibility(View.GONE);
			}
		}
		
		// 获取好友信息
		if (position == getCount()-1 && uids != null && uids.size() > 0) {
			getUserInfo();
		}

		return convertView;
	}
	
	public void getUserInfo(){
		if (NetworkUtils.isNetwork(context) && uids != null && uids.size() > 0){
			if (wp != null && wp.isShowing() == false) {
				wp.show();
			}
			friendApi.getMemberDetail(Constants.uid, uids.get(0), context, 1313);//获取好友详细信息
		}else {// 无网络或无待获取的好友，直接显示好友
			if (wp != null && wp.isShowing()) {
				wp.dismiss();
			}
			uids.clear();
			notifyDataSetChanged();
		}
	}
	
	public void setUids(String s){
		if (uids != null && uids.size() > 0) {
			if (uids.contains(s)) {
				uids.remove(s);
			}
		}else {
			if (uids != null && uids.size() > 0) {
				uids.remove(0);
			}
		}
	}

	private static class ViewHolder {
		/** 和你聊天的人的昵称 */
		TextView name;
		/** 消息未读数 */
		TextView unreadLabel;
		/** 最后一条消息的内容 */
		TextView message;
		/** 最后一条消息的时间 */
		TextView time;
		/** 用户头像 */
		ImageView avatar;
		/** 最后一条消息的发送状态 */
		View msgState;
		/** 整个list中每一行总布局 */
		LinearLayout list_item_layout;
	}
	
	private UserInfo getUserInfo(String uid){
		if (uid == null || uid.length() < 1) {
			return null;
		}
		if (users != null && users.size() > 0) {
			Iterator<Map<String, UserInfo>> iterator = users.iterator();
			while(iterator.hasNext()){
				Map<String, UserInfo> item = iterator.next();
				if (item.containsKey(uid)) {
					return item.get(uid);
				}
			}
		}
		// 缓存中没有时从本地获取
		String jsonString = context.getSharedPreferences("ChatUserInfoList", Context.MODE_PRIVATE).getString(uid, "");
		if (jsonString == null || jsonString.length() < 1) {
			return null;
		}else {// 本地获取
			try{  
				JSONObject json = new JSONObject(jsonString);  
				if (json == null) {  
					return null;  
				}  
	 			String logoUrl = json.optString("logoUrl");  
	 			String nickName = json.optString("nickName");
	 			String userId = json.optString("userId");
	 			String gender = json.optString("gender");
	 			UserInfo user = new UserInfo();
	 			user.setLogoUrl(logoUrl);
	 			user.setNickName(nickName);
	 			user.setUserId(userId);
	 			user.setGender(gender);
	 			
	 			return user;
	         }catch(Exception e){  
	        	Log.i("leo","error802: "+e.toString());
	            return null;  
	         }  
		}
	}
	
	/** 头像之类初始化 */
	private void initImageUtil(){
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().
				showStubImage(R.drawable.default_male720).
				showImageForEmptyUri(R.drawable.default_male720).
				showImageOnFail(R.drawable.default_male720).
				cacheInMemory(true).
				cacheOnDisc(true).
				imageScaleType(ImageScaleType.EXACTLY_STRETCHED)   
				.displayer(new FadeInBitmapDisplayer(100))// 设置图片显示为渐入效果
				.displayer(new RoundedBitmapDisplayer(10))// 设置图片显示为圆角效果  
				.build();
	}
	
	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:// 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getStrng(context, R.string.video);
			break;
		case TXT: // 文本消息
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			digest = txtBody.getMessage();
			break;
		case FILE: //普通文件消息
			digest = getStrng(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}
	
	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

}
