/*
 * Feeds one chat conversation's messages into a list view, one row per message, read from the
 * conversation fetched by id at construction. getView reuses rows through a MyHolder tag. For text
 * messages it shows either the received half or the sent half of the same inflated row, hides the
 * timestamp when a message is close in time to the one before, and renders text with smiley spans.
 * A sent message whose status is not success, fail or in-progress is handed to the chat manager
 * from getView, so drawing a row can start a send; refresh only asks the list to redraw.
 */
package com.ixmevia.hipal.modules.person.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.utils.SmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.sql.Date;

public class MessageAdapter extends BaseAdapter{
	private Activity activity;
	private String chatId;
	private int chatType;
	private EMConversation conversation;		//会话对象
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Profile of the other party; its logo shows beside received messages, and when it is null no
	 * logo is loaded.
	 */
	private UserInfo user;
	
	public MessageAdapter(String chatId,Activity activity,int chatType, UserInfo userInfo) {
		this.chatType = chatType;
		this.chatId = chatId;
		this.activity= activity;
		this.user = userInfo;
		// Every count, item and previous-message lookup reads from this one object, so a null
		// result leaves the list empty.
		conversation = EMChatManager.getInstance().getConversation(chatId);
		initImageUtil();
	}
	
	public void refresh(){
		notifyDataSetChanged();
	}
	
	/**
	 * Builds the shared image options: the default avatar covers loading, empty URLs and failures,
	 * and bitmaps are cached in memory and on disk.
	 */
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
	@Override
	public int getCount() {
		// Read live from the conversation on each call, so new messages appear after refresh.
		return conversation != null ? conversation.getMsgCount() : 0;
	}

	@Override
	public EMMessage getItem(int position) {
		// Returns null when there is no conversation; getView turns a null item into an empty
		// placeholder view.
		return  conversation != null && conversation.getMsgCount() >= position ? conversation.getMessage(position) : null;
	}

	@Override
	public long getItemId(int id) {
		// Positions double as ids.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v=null;
		EMMessage message = getItem(position);
		if(message!=null){
			MyHolder myHolder=null;
			// A recycled row is reused only when its holder found the chat bubbles; otherwise a
			// new row is inflated and tagged with a fresh holder.
			if(convertView==null || ((MyHolder) convertView.getTag()).chat_receive_bg==null){
				v = getConvertView(message);
				myHolder = new MyHolder(v);
				v.setTag(myHolder);

			}else{
				v = convertView;
				myHolder = (MyHolder) v.getTag();
			}
			
			// Only text messages fill the row; other types return the row unchanged.
			if (message.getType() == EMMessage.Type.TXT) {
				TextMessageBody txt_body = (TextMessageBody) message.getBody();
				if (message.direct == EMMessage.Direct.RECEIVE){
					if(user!=null){
						imageLoader.displayImage(user.getLogoUrl(), myHolder.chat_from_logo_ico, options);
					}

					myHolder.chat_receive_bg.setVisibility(View.VISIBLE);
					myHolder.chat_send_bg.setVisibility(View.GONE);

					// The first message always shows its time; a later one shows it only when
					// DateUtils does not judge it close enough to the previous message, so with
					// positions 3 and 4 sent seconds apart, position 4 has no timestamp.
					if(position == 0){
						myHolder.chat_from_time_tv.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
						myHolder.chat_from_time_tv.setVisibility(View.VISIBLE);
					} else{
						if (DateUtils.isCloseEnough(message.getMsgTime(), conversation.getMessage(position-1).getMsgTime())) {
							myHolder.chat_from_time_tv.setVisibility(View.GONE);
						} else {
							myHolder.chat_from_time_tv.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
							myHolder.chat_from_time_tv.setVisibility(View.VISIBLE);
						}
				}
					setChatContentToView(myHolder.chat_from_content_tv,txt_body.getMessage());
				}else if (message.direct == EMMessage.Direct.SEND) {
					//用户头像
					imageLoader.displayImage(MyApplication.getInstance().getLoginUserInfo().getLogoUrl(), myHolder.chat_me_logo_ico, options);

					// Shows only the sent half of the shared row; the timestamp rule below mirrors
					// the received branch.
					myHolder.chat_receive_bg.setVisibility(View.GONE);
					myHolder.chat_send_bg.setVisibility(View.VISIBLE);
					if(position == 0){
						myHolder.chat_me_time_tv.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
						myHolder.chat_me_time_tv.setVisibility(View.VISIBLE);
					} else{
						if (DateUtils.isCloseEnough(message.getMsgTime(), conversation.getMessage(position-1).getMsgTime())) {
							myHolder.chat_me_time_tv.setVisibility(View.GONE);
						} else {
							myHolder.chat_me_time_tv.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
							myHolder.chat_me_time_tv.setVisibility(View.VISIBLE);
						}
				}
					// Fills the sent text and the progress bar, and may start sending.
					handleTextMessage(message,myHolder,position);
				}
			}
		}else{
			// A missing message still yields a view, because the list needs one for each position.
			return new View(activity);
		}
		
		return v;
	}
	/**
	 * Sends asynchronously and only logs the outcome, posting the failure log to the UI thread;
	 * nothing here redraws the row, so a status change shows only after a later refresh.
	 */
	public void sendMsgInBackground(final EMMessage message, final MyHolder holder){
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				Log.i("MessageAdapter", "消息发送成功");
			}
			@Override
			public void onError(int code, final String error) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("MessageAdapter", "消息发送失败" + error);
					}
				});
			}
			// Progress updates are ignored.
			@Override
			public void onProgress(int progress, String status) {}
		});
	}
	
	
	private void setChatContentToView(TextView tv, String message) {
		// Replaces smiley codes in the text with image spans.
		Spannable span = SmileUtils.getSmiledText(activity, message);
		tv.setText(span, TextView.BufferType.SPANNABLE);
	}
	
	// 文字消息
		private void handleTextMessage(final EMMessage message, final MyHolder holder, int position) {
			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			setChatContentToView(holder.chat_me_content_tv, txtBody.getMessage());
			
			if (message.direct == EMMessage.Direct.SEND) {
				// SUCCESS and FAIL hide the spinner and INPROGRESS shows it; any other status
				// calls sendMsgInBackground from inside getView.
				switch (message.status) {
				case SUCCESS: // 发送成功
					holder.pb_sending.setVisibility(View.INVISIBLE);
					
					break;
				case FAIL: // 发送失败
					holder.pb_sending.setVisibility(View.INVISIBLE);
					
					break;
				case INPROGRESS: // 发送中
					holder.pb_sending.setVisibility(View.VISIBLE);
					
					break;
				default:
					// 发送消息
					sendMsgInBackground(message, holder);
				}
			}
		}

	private View getConvertView(EMMessage message){
		View v=null;
		// Every text message, sent or received, uses the receive-item layout, which holds both
		// halves; getView toggles which half is visible.
		switch (message.getType()) {
		case TXT:
			v = View.inflate(activity, R.layout.chat_message_receive_item, null);
			break;
		default:
			// Other types get a bare view, on which the holder's lookups find nothing.
			v = new View(activity);
			break;
		}
		return v;
	}
	

	/**
	 * Caches a row's child views so recycled rows skip findViewById; the fields for both
	 * directions are filled from one layout.
	 */
	private class MyHolder{
		public ImageView chat_from_logo_ico; //好友头像
		public TextView chat_from_time_tv; //好友发送消息时间
		public TextView chat_from_content_tv; //好友发送内容
		
		public TextView chat_me_time_tv; //本人发送消息时间
		public TextView chat_me_content_tv; //本人发送内容
		public ImageView chat_me_logo_ico; //本人头像
		public LinearLayout chat_receive_bg; //接收背景
		public LinearLayout chat_send_bg; //本人发送背景
		public ProgressBar pb_sending; // 进度条
		
		
		public MyHolder(View v){
			chat_from_logo_ico = (ImageView) v.findViewById(R.id.chat_from_logo_ico);
			chat_from_time_tv = (TextView) v.findViewById(R.id.chat_from_time_tv);
			chat_from_content_tv = (TextView) v.findViewById(R.id.chat_from_content_tv);
			
			chat_me_time_tv = (TextView) v.findViewById(R.id.chat_me_time_tv);
			chat_me_content_tv = (TextView) v.findViewById(R.id.chat_me_content_tv);
			chat_me_logo_ico = (ImageView) v.findViewById(R.id.chat_me_logo_ico);
			// getView treats a null chat_receive_bg as a row that cannot be reused.
			chat_receive_bg = (LinearLayout) v.findViewById(R.id.chat_receive_bg);
			chat_send_bg = (LinearLayout) v.findViewById(R.id.chat_send_bg);
			
			pb_sending = (ProgressBar) v.findViewById(R.id.pb_sending);
		}
		
	}

}
