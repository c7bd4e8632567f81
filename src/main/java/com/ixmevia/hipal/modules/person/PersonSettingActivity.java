/*
 * Settings screen of the personal section, where each row opens another screen, reports a click
 * event, or closes the screen with a logoff result. Before any tap, initData looks up the support
 * contact whose id comes from AppConfig, first in the ChatUserInfoList preferences cache and, on a
 * miss with network, through a FriendAPI request tagged 1313. resultBack receives that reply,
 * builds the UserInfo held in service and writes it to the same cache, so later openings skip the
 * request. The feedback row then passes service, or a fallback name when it is null, to
 * ChatActivity.
 */
package com.ixmevia.hipal.modules.person;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixmevia.hipal.AboutActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.FriendAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.person.chat.ChatActivity;
import com.ixmevia.hipal.setting.SettingActivity;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonSettingActivity extends BaseActivity implements View.OnClickListener {
	private Button person_setting_back_btn;
	private LinearLayout person_setting_play_bg;
	private LinearLayout person_setting_about_bg;
	private LinearLayout person_setting_feedback_bg;
	private LinearLayout person_setting_faq_bg;
	private LinearLayout person_setting_logoff_bg;
	private LinearLayout person_setting_bind_account_bg;
	
	private LinearLayout person_setting_private_bg;
	
	private FriendAPI friendApi;
	//号朋客服
	private String customerServiceId = "";
	/**
	 * Support contact's profile, filled from the cache in initData or from the 1313 reply; it
	 * stays null when neither yields one, and the feedback row then sends customerServiceName
	 * instead.
	 */
	private UserInfo service = null;  
	private WaitingProgressDialog wp;
	/**
	 * Name passed to the chat when service is null; it is set to a fixed fallback only when the id
	 * is empty or there is no network, and otherwise stays empty.
	 */
	private String customerServiceName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_activity_setting);
		// The dialog must exist before initData, which shows it while the network lookup runs;
		// initView must run before initListener, which attaches clicks to the views it finds.
		wp = new WaitingProgressDialog(this);
		initData();
		initView();
		initListener();
	}
	
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		// Element 0 is the request tag given to the API call; element 1 is the reply body as a
		// string.
		int flag = (Integer)param[0];
		// Any reply closes the waiting dialog shown by initData, whether or not it parses.
		if(wp != null && wp.isShowing()){
			wp.dismiss();
		}
		switch(flag){
		// Tag of the getMemberDetail request sent from initData.
		case 1313:
			if(param.length>0 && param[1] != null && param[1] instanceof String){
				String datas = param[1].toString();
				try {
					JSONObject json = new JSONObject(datas);
					boolean success = json.getBoolean("success");
					if(success){
						JSONArray dataArray = json.getJSONArray("data");
						if(dataArray != null && dataArray.length()>0){
							// Only the first entry of data is used; an empty array leaves service
							// null.
							JSONObject eachObj = (JSONObject)dataArray.get(0);
							int userId = eachObj.optInt("userId");
							String logoUrl =  eachObj.optString("logoUrl");
							eachObj.optString("userName");
							String nickName = eachObj.optString("nickName");
							String gender = eachObj.optString("gender");
							// userId arrives as an int and is stored as text, so 1024 becomes
							// "1024".
							service = new UserInfo();
							service.setUserId(userId + "");
							service.setLogoUrl(logoUrl);
							service.setNickName(nickName);
							service.setGender(gender);
							//写到缓存中
							Map<String,String> map = new HashMap<String, String>();
					 		map.put("logoUrl", logoUrl);   
					 		map.put("nickName", nickName);   
					 		map.put("userId", userId + "");
					 		map.put("gender", gender);
					 		// This is the same four-key JSON shape that getCustomerServiceUser
					 		// parses, stored under the user id, so the next launch finds it and
					 		// sends no request.
					 		JSONObject jsonUser = new JSONObject(map);
							SharedPreferences sp = getSharedPreferences("ChatUserInfoList", MODE_PRIVATE); 
							sp.edit().putString(userId + "", jsonUser.toString()).commit();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply leaves service as it was and shows a parse-failure
					// message.
					UIThreadUtils.runOnUiThread(this,getResources().getString(R.string.json_parse_failed));
				}
			}
			break;
		}
	}
	
	private void initData(){
		friendApi = new FriendAPI();
		customerServiceId = AppConfig.getDefaultCustomerServiceId();
		// There are three outcomes here. A cached profile means no request is sent. A cache miss
		// with network shows the dialog and requests tag 1313. A cache miss while offline, or no
		// configured id at all, uses the fixed fallback name.
		if(customerServiceId != null && customerServiceId.length()>0){
			service = getCustomerServiceUser(customerServiceId);
			if(service == null){
				if(NetworkUtils.isNetwork(this)){
					if(wp != null && !wp.isShowing()){
						wp.show();
					}
					friendApi.getMemberDetail(Constants.uid, customerServiceId, this, 1313);
				}else{
					customerServiceName = "号朋客服";
				}
			}
		}else{
			customerServiceName = "号朋客服";
		}
	}
	
	
	/**
	 * Returns the cached profile for uid from ChatUserInfoList, or null when the entry is missing,
	 * empty or not valid JSON; any parse error is swallowed, so the caller treats it as a cache
	 * miss, and keys absent from the stored JSON become empty strings through optString.
	 */
	private UserInfo getCustomerServiceUser(String uid) {
		UserInfo result = null;
		//从缓存中获取用户信息
		SharedPreferences sp = getSharedPreferences("ChatUserInfoList", MODE_PRIVATE);
		String localUserInfo = sp.getString(uid, ""); 
		if(localUserInfo != null && localUserInfo.length()>0){
			JSONObject json;
			try {
				json = new JSONObject(localUserInfo);
				if(json !=  null ){
					String logoUrl =  json.optString("logoUrl");
					String nickName = json.optString("nickName");
					String userId = json.optString("userId");
					String gender = json.optString("gender");
					result = new UserInfo();
					result.setLogoUrl(logoUrl);
					result.setNickName(nickName);
					result.setUserId(userId);
					result.setGender(gender);
				}
			} catch (Exception e) {
			}
		}
		return result;
	}
	@Override
	public void initView() {
		super.initView();
		person_setting_back_btn = (Button)findViewById(R.id.person_setting_back_btn);
		person_setting_play_bg = (LinearLayout)findViewById(R.id.person_setting_play_bg);
		person_setting_about_bg = (LinearLayout)findViewById(R.id.person_setting_about_bg);
		person_setting_logoff_bg = (LinearLayout)findViewById(R.id.person_setting_logoff_bg);
		person_setting_feedback_bg = (LinearLayout)findViewById(R.id.person_setting_feedback_bg);
		person_setting_faq_bg = (LinearLayout)findViewById(R.id.person_setting_faq_bg);
		person_setting_private_bg=(LinearLayout)findViewById(R.id.person_setting_private_bg);
		person_setting_bind_account_bg=(LinearLayout)findViewById(R.id.person_setting_bind_account_bg);
	}

	
	@Override
	public void initListener() {
		super.initListener();
		person_setting_back_btn.setOnClickListener(this);
		person_setting_play_bg.setOnClickListener(this);
		person_setting_about_bg.setOnClickListener(this);
		person_setting_logoff_bg.setOnClickListener(this);
		person_setting_feedback_bg.setOnClickListener(this);
		person_setting_faq_bg.setOnClickListener(this);
		person_setting_private_bg.setOnClickListener(this);
		person_setting_bind_account_bg.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.person_setting_back_btn:
			this.finish();
			break;
		case R.id.person_setting_play_bg:
		{
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			//统计点击量
			UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventMenuSetting,this);
		}
			break;
		case R.id.person_setting_bind_account_bg://账号和设备绑定
		{
			Intent equimentIntent = new Intent(this, BindEquipMentActivity.class);
			startActivity(equimentIntent);
		}
			break;
		case R.id.person_setting_private_bg:
			{
				UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventMenuSetting,this);
				Intent privateIntent = new Intent();
				privateIntent.setClass(this, PrivateActivity.class);
				startActivity(privateIntent);
			}
			break;
		case R.id.person_setting_feedback_bg:
			{
				// The chat opens on customerServiceId as chatType 1; with a known profile, the
				// profile travels as a Serializable under UserInfo, otherwise only a display name
				// is sent.
				Intent chat = new Intent(this, ChatActivity.class);
				chat.putExtra("chatId", customerServiceId);
				chat.putExtra("chatType", 1);
				Bundle b = new Bundle();
				if(service != null){
					b.putSerializable("UserInfo", service);
				}else{//获取不到好友信息，使用默认的
					chat.putExtra("userName", customerServiceName);
				}
				chat.putExtras(b);
				startActivity(chat);
			}	
			break;
		case R.id.person_setting_faq_bg://点击了关于号朋下的faq
			{
				Intent faqIntent = new Intent();
				faqIntent.setClass(this,CommonWebViewActivity.class);
				faqIntent.putExtra(CommonWebViewActivity.TITLE_KEY,getResources().getString(R.string.about_hipal_faq));
				// The FAQ page URL is the configured share base URL with /faq.html appended.
				faqIntent.putExtra(CommonWebViewActivity.URL_KEY, AppConfig.getDefaultShareUrl()+"/faq.html");
				startActivity(faqIntent);
				UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventMenuSetting,this);
			}
			break;
		case R.id.person_setting_about_bg:
		{
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			
			//统计点击量
			UMengManager.getInstance().umengActionEventCount(UMengManager.umengEventMenuAboutHipal,this);
		}
			break;
		case R.id.person_setting_logoff_bg:
			// Returns result code 1 with the logoff flag set to true and closes; what logging off
			// involves is left to the activity that receives this result.
			Intent logoff = new Intent();
			logoff.putExtra(Constants.LOGOFF_KEY, true);
			setResult(1, logoff); 
			this.finish();
			break;
		default:
			break;
		}
	}
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

		}
	};

}
