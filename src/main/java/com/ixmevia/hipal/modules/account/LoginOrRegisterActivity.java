package com.ixmevia.hipal.modules.account;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.bean.ThirdLoginEntity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.view.ClearEditText;
import com.ixmevia.hipal.modules.account.view.InputMethodRelativeLayout;
import com.ixmevia.hipal.modules.account.view.InputMethodRelativeLayout.OnSizeChangedListenner;
import com.ixmevia.hipal.modules.person.PersonInfoActivity;
import com.ixmevia.hipal.service.GPSService;
import com.ixmevia.hipal.utils.AccountParseJson;
import com.ixmevia.hipal.utils.CheckFormatUtils;
import com.ixmevia.hipal.utils.HttpProgressDialogUtils;
import com.ixmevia.hipal.utils.LocaleUtils;
import com.ixmevia.hipal.utils.NetworkUtils;
import com.ixmevia.hipal.utils.PhoneParamUtils;
import com.ixmevia.hipal.utils.ThirdLoginUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginOrRegisterActivity extends BaseActivity implements OnClickListener,OnSizeChangedListenner, PlatformActionListener, Callback{

	/**
	 * Name of the SharedPreferences file that every login path writes the profile into; the
	 * third-party and company paths clear the whole file before parsing their reply.
	 */
	public static final String LOGIN_USERINFO = "userinfo";
	
	private UMengManager umManager;
	private InputMethodRelativeLayout layout_top;
	private LinearLayout layout_section_logo;
	private LinearLayout layout_section_login;
	private LinearLayout layout_section_register;
	private LinearLayout layout_common_btn_login_or_register;
	private LinearLayout layout_common_btn_login_or_register2;
	private LinearLayout layout_forget_password;
	private LinearLayout layout_login;
	private EditText login_et_username;
	private EditText login_et_password;
	private LinearLayout login_guest;
	private LinearLayout register_layout;
	private EditText register_et_username;
	private ClearEditText register_et_password;
	private EditText register_et_nick;
	private TextView register_etpolice_tv;
	private Button btn_login;
	private Button btn_register;
    private Button btn_third;
	private Button btn_login_switch;
	private Button button1;
	private Button btn_register_blue;
	private LinearLayout layout_wx_login;
	private LinearLayout layout_sina_login;
	private LinearLayout layout_qq_login;
	private TextView tv_forget_pass;
	private AccountAPI accountApi;
	private PopupWindow popupWindow;
	private LinearLayout layout_parent;
	private Resources resource;
	/**
	 * isSwith is set to true when the registration form is shown and back to false when the login
	 * form is shown.
	 */
	private boolean isLoginPage=false;
	private boolean isSwith=false;
	/**
	 * Filled by checkLoginNull and then sent by executeLogin, so checkLoginNull must run first.
	 */
	String login_usernameVal ="";
	String login_passVal="";
	/**
	 * Account type sent with the login request: checkLoginNull sets "1" for a phone number and "0"
	 * for an email.
	 */
	String login_tag="0";
	/**
	 * Set by executeRegister to "reg_emial" or "reg_phone", depending on the kind of account being
	 * registered.
	 */
	String is_register_emial="reg_emial";
	/**
	 * Company-login values read from the launching intent by getIntentCompanyLogin.
	 */
	String email="";
	String cloudType="";
	String eId="";
	String openId="";
	private ProgressDialog progressDialg;
	/**
	 * Set only when a WeChat login starts, which is the only place registerReceiver is called.
	 * onDestroy checks it so that it unregisters only a receiver that was registered.
	 */
	private boolean isWeixin=false;
	
	/**
	 * Pixel offset computed when onSizeChange is called with flag true. It is kept so that the
	 * later call with flag false animates back by the same distance.
	 */
	int height=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login_or_register);
		umManager = UMengManager.getInstance();
		ShareSDK.initSDK(this);
		initView();
		initListener();
		accountApi = new AccountAPI();
		getIntentCompanyLogin();

		String logg_username=getIntent().getStringExtra("username");
		// "".equals(null) is false, so a missing extra falls through to the null check and the
		// field is left untouched.
		if(!"".equals(logg_username)&&logg_username!=null){
			login_et_username.setText(logg_username);
		}
		
		if(getIntent().getBooleanExtra("isRegist", false)){
		    // Calling onClick directly runs the same code as tapping the register button,
		    // including its analytics event.
		    onClick(btn_register);
		}  
	}
   	
   	/**
   	 * code is written by the broadcast receiver; openid and access_token are written by mHandler
   	 * case 1. The background network methods read all three when they build their URLs.
   	 */
   	String code="";
   	String openid="";
   	String access_token="";
	// WeChat OAuth steps: 1 = access token response received, 2 = user info response received
	private Handler mHandler=new Handler(){
		public void handleMessage(Message message){
				String rr="";
				switch(message.what){
				case 1:
					 // The body is null when getaccess_token hit a network error and "" when the
					 // status was not 200; both are skipped without a message.
					 rr=(String)message.obj;
					if (rr!=null && rr.length()>0) {
						try {
							JSONObject json=new JSONObject(rr);
							openid=json.getString("openid");
							access_token=json.getString("access_token");
							Log.e("getaccess_token-->", "openid--->"+openid);
							// The profile fetch starts only after openid and access_token have
							// been assigned, because getUserInfo builds its URL from those fields.
							new Thread(userInfoTask).start();
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.auth_error));
						}
					}
					break;
					case 2:
						String rrr=(String)message.obj;
						try {
							if (!TextUtils.isEmpty(rrr)) {
							 JSONObject json=new JSONObject(rrr);
							 // The returned values are thrown away, but getString still throws
							 // JSONException when the key is missing, which ends in the auth_error
							 // toast.
							 json.getString("openid");
							 String nickname=json.getString("nickname");
							 json.getString("sex");
							 String headimgurl=json.getString("headimgurl");
							 String unionid=json.getString("unionid");
							 Log.e("json-->", json.toString());
							 Log.e("getuserinfo-->", "nickname->"+nickname+"headimgurl-->"+headimgurl);
							 // Request code 1007 sends the server's reply to the third-party
							 // branch of resultBack.
							 accountApi.ThirdWXLogin(unionid, nickname, headimgurl, LoginOrRegisterActivity.this, 1007);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.auth_error));
						}
						break;
				}
		};
	};
	
	private BroadcastReceiver receiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "com.wx" action is handled; its "code" extra is the authorization code that
			// getaccess_token exchanges with grant_type=authorization_code.
			if ("com.wx".equals(intent.getAction())) {
				code=intent.getStringExtra("code");
				// The HTTP call runs on a new thread, and its result returns to mHandler as
				// what=1.
				new Thread(accessTokenTask).start();
			}
		}
	};
	/**
	 * Runs on a worker thread; it hands the token response, or null, to mHandler as message 1.
	 */
	private Runnable accessTokenTask=new Runnable() {
		
		@Override
		public void run() {
			String getString=getaccess_token();
			Message message=Message.obtain();
			message.obj=getString;
			message.what=1;
			mHandler.sendMessage(message);
		}
	};
	/**
	 * Runs on a worker thread; it hands the profile response, or null, to mHandler as message 2.
	 */
	private Runnable userInfoTask=new Runnable() {
		
		@Override
		public void run() {
			String getString=getUserInfo();
			Message message=Message.obtain();
			message.obj=getString;
			message.what=2;
			mHandler.sendMessage(message);
		}
	};
   	/**
   	 * Sends a company login (request code 1008) only when all four extras "email", "cloudType",
   	 * "eId" and "openId" are present. If any is missing, nothing is sent and the normal form is
   	 * shown.
   	 */
   	private void getIntentCompanyLogin(){
   		Intent compantyIntent=getIntent();
   		email=compantyIntent.getStringExtra("email");
   		cloudType=compantyIntent.getStringExtra("cloudType");
   		eId=compantyIntent.getStringExtra("eId");
   		openId=compantyIntent.getStringExtra("openId");
   		if(email!=null&&cloudType!=null&&eId!=null&&openId!=null){
   			if(accountApi==null)
   				accountApi=new AccountAPI();
   			accountApi.CompanyLogin(email, cloudType, eId, openId,LoginOrRegisterActivity.this, 1008);
   		}
   	}

	@Override
	public void initView() {
		resource=getResources();
		layout_top=(InputMethodRelativeLayout) findViewById(R.id.layout_top);
		layout_section_logo=(LinearLayout) findViewById(R.id.layout_section_logo);
		layout_section_login=(LinearLayout) findViewById(R.id.layout_section_login);
		layout_section_register=(LinearLayout) findViewById(R.id.layout_section_register);
		layout_common_btn_login_or_register=(LinearLayout) findViewById(R.id.layout_common_btn_login_or_register);
		layout_common_btn_login_or_register2=(LinearLayout) findViewById(R.id.layout_common_btn_login_or_register2);
		layout_forget_password=(LinearLayout) findViewById(R.id.layout_forget_password);
		layout_login=(LinearLayout)findViewById(R.id.layout_login);
		login_et_username=(EditText)findViewById(R.id.login_et_username);
		login_et_password=(EditText)findViewById(R.id.login_et_password);
		login_guest=(LinearLayout)findViewById(R.id.login_guest);
		register_layout=(LinearLayout) findViewById(R.id.layout_register);
		register_et_username=(EditText)findViewById(R.id.register_et_username);
		register_et_password=(ClearEditText)findViewById(R.id.register_et_password);
		register_et_nick=(EditText)findViewById(R.id.register_et_nick);
		register_etpolice_tv=(TextView)findViewById(R.id.register_etpolice_tv);
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_login_switch=(Button) findViewById(R.id.btn_login_switch);
		btn_register_blue=(Button) findViewById(R.id.btn_register_blue);
		layout_wx_login = (LinearLayout) findViewById(R.id.layout_wx_login);
		layout_sina_login = (LinearLayout) findViewById(R.id.layout_sina_login);
		layout_qq_login = (LinearLayout) findViewById(R.id.layout_qq_login);
		tv_forget_pass = (TextView) findViewById(R.id.tv_forget_pass);

	

	}

	@Override
	public void initListener() {
		layout_top.setOnClickListener(this);
		layout_top.setOnSizeChangedListenner(this);
		login_guest.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_login_switch.setOnClickListener(this);
		btn_register_blue.setOnClickListener(this);
		layout_wx_login.setOnClickListener(this);
		layout_sina_login.setOnClickListener(this);
		layout_qq_login.setOnClickListener(this);
		tv_forget_pass.setOnClickListener(this);
		register_etpolice_tv.setOnClickListener(this);
		login_et_username.setOnClickListener(this);
		login_et_password.setOnClickListener(this);
		register_et_username.setOnClickListener(this);
		register_et_password.setOnClickListener(this);
		register_et_nick.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ShareSDK.stopSDK(this);
		if("".equals(Constants.uid)){
			Intent service = new Intent(LoginOrRegisterActivity.this, GPSService.class);
			stopService(service);
		}
		if (isWeixin && receiver != null) {
			unregisterReceiver(receiver);
		}
		dismissLoginDialog();
		
	}

	/**
	 * Does nothing when no dialog is showing, and always clears the reference, so onComplete and
	 * later calls see null.
	 */
	private void dismissLoginDialog() {
		if (progressDialg != null && progressDialg.isShowing()) {
			progressDialg.dismiss();
		}
		progressDialg = null;
	}

	@Override
	public void onClick(View ivew) {
		switch (ivew.getId()) {
		case R.id.layout_top:
			KeyBoardCancle();
			break;
		case R.id.layout_wx_login:
			umManager.umengActionEventCount(UMengManager.umengEventLoginOtherPlatform, LoginOrRegisterActivity.this);
			MyApplication.getInstance();
			// When WeChat is missing or does not support the API, the helper shows a toast and
			// break skips the login. The analytics event above is still counted.
			if (!isWXAppInstalledAndSupported(LoginOrRegisterActivity.this, MyApplication.api)) {
				break;
			}
			executeThirdLogin("wx");
			break;
		case R.id.layout_sina_login:
			executeThirdLogin("sina");
			umManager.umengActionEventCount(UMengManager.umengEventLoginOtherPlatform, LoginOrRegisterActivity.this);
			break;
		case R.id.layout_qq_login:
			executeThirdLogin("qq");
			umManager.umengActionEventCount(UMengManager.umengEventLoginOtherPlatform, LoginOrRegisterActivity.this);
			break;
        case R.id.register_etpolice_tv:
        	Intent intent = new Intent();
			intent.setClass(this, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, this.getResources()
					.getString(R.string.about_hipal_clause));
			// Opens the terms page in CommonWebViewActivity, with the about_hipal_clause string as
			// its title.
			intent.putExtra(CommonWebViewActivity.URL_KEY, "http://app.example:8080/tou.html");
			this.startActivity(intent);
        	break;
		case R.id.btn_register:
			// Shows the registration form: the login blocks, guest link and forgot-password row
			// are hidden and the second button row is shown. The registration password is
			// displayed in plain text through HideReturnsTransformationMethod.
			layout_common_btn_login_or_register.setVisibility(View.GONE);
			layout_common_btn_login_or_register2.setVisibility(View.VISIBLE);
			login_guest.setVisibility(View.GONE);
			layout_forget_password.setVisibility(View.GONE);
			layout_section_register.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			register_layout.setVisibility(View.VISIBLE);
			register_et_username.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			register_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			register_et_username.setHint(R.string.mail_or_phoneno);
			register_et_nick.setVisibility(View.VISIBLE);
			register_et_nick.setAnimation(AnimationUtils.loadAnimation(LoginOrRegisterActivity.this, R.anim.account_push_left_in));
			isSwith=true;
			umManager.umengActionEventCount(UMengManager.umengEventLoginEmailRegister, LoginOrRegisterActivity.this);
			break;
		case R.id.btn_login:
			executeLogin();
			umManager.umengActionEventCount(UMengManager.umengEventLoginEmail, LoginOrRegisterActivity.this);
			break;
		case R.id.btn_register_blue:
			executeRegister();
			break;
		case R.id.btn_login_switch:
			// Reverses the registration case: the login form, guest link and forgot-password row
			// come back, the button backgrounds are reset and the login password is masked again.
			layout_common_btn_login_or_register2.setVisibility(View.GONE);
			layout_common_btn_login_or_register.setVisibility(View.VISIBLE);
			login_guest.setVisibility(View.VISIBLE);
			layout_section_login.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.VISIBLE);
			register_layout.setVisibility(View.GONE);
			layout_forget_password.setVisibility(View.VISIBLE);
			btn_register.setBackgroundResource(R.drawable.account_login_register);
			btn_login.setBackgroundResource(R.drawable.account_login_button);
			login_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			login_et_username.setHint(R.string.mail_or_phoneno);
			isSwith=false;
			break;
		case R.id.tv_forget_pass:
			umManager.umengActionEventCount(UMengManager.umengEventLoginForget, LoginOrRegisterActivity.this);
			executeForgetPass();
			break;
		case R.id.login_guest:
			guestLogin();
		
			break;	
		 default:
			 break;
		}
	}
	
	/**
	 * Signs in as a guest with no server call. It writes a fixed user id, a fixed nickname and
	 * weight, and empty strings for every other key that parseLoginJson writes, so readers of the
	 * prefs file find the same keys. The auto-login flag is set to true.
	 */
	private void guestLogin(){
		String str="-100";

		// Because the uid is no longer "", onDestroy will not stop GPSService after a guest login.
		Constants.uid=str;
		String nickName="访客";
	    String weight="65";
		UserInfo user=new UserInfo();
		user.setUserId(Constants.uid);
		user.setNickName(nickName);
		user.setWeight(weight);
		UserLoginHelper.saveUidToLocal(user.getUserId(), LoginOrRegisterActivity.this);
		
		SharedPreferences spf=getSharedPreferences(LoginOrRegisterActivity.LOGIN_USERINFO,Context.MODE_PRIVATE);
		Editor edit=spf.edit();
		
		edit.putString("birthday", "");
		edit.putString("bloodType", "");
		edit.putString("createTime", "");
		edit.putString("currentPosition", "");
		edit.putString("email", "");
		edit.putString("gender", "");
		edit.putString("height", "");
		edit.putString("id","");
		edit.putString("lastUpdateTime", "");
		edit.putString("logoUrl", "");
		edit.putString("metrology", "");
		edit.putString("nickName",user.getNickName());
		edit.putString("phone", "");
		edit.putString("signature", "");
		edit.putString("userId",user.getUserId());
		edit.putString("userName", "");
		edit.putString("weight",user.getWeight());
		edit.putBoolean("is_auto_login", true);
		edit.putString("password", "");
		// commit writes synchronously, so the prefs are saved before NavigationActivity starts and
		// reads them.
		edit.commit();
		
		MyApplication.getInstance().setLoginUserInfo(user);
		Intent intent=new Intent(LoginOrRegisterActivity.this,NavigationActivity.class);
		startActivity(intent);
		finish();
		
	}
	
    /**
     * Same form switch as the two onClick cases, except that it swaps the login and register
     * button backgrounds and does not touch the button rows or the guest link.
     */
    public void changeView(Boolean isLogin){
    	String _login_name = register_et_username.getText().toString().trim();
    	String _login_password= register_et_password.getText().toString().trim();
    	String _login_nick= register_et_nick.getText().toString().trim();
    	
		if(isLogin){
			layout_section_login.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.VISIBLE);
			register_layout.setVisibility(View.GONE);

			layout_forget_password.setVisibility(View.VISIBLE);
			
			btn_register.setBackgroundResource(R.drawable.account_login_register);
			btn_login.setBackgroundResource(R.drawable.account_login_button);
			login_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			login_et_username.setHint(R.string.mail_or_phoneno);
			isSwith=false;
		}else if(!isLogin){
			layout_forget_password.setVisibility(View.GONE);
			layout_section_register.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			register_layout.setVisibility(View.VISIBLE);
			btn_register.setBackgroundResource(R.drawable.account_login_button);
			btn_login.setBackgroundResource(R.drawable.account_login_register);
			register_et_username.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			register_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			register_et_username.setHint(R.string.mail_or_phoneno);
			register_et_nick.setVisibility(View.VISIBLE);
			register_et_nick.setAnimation(AnimationUtils.loadAnimation(LoginOrRegisterActivity.this, R.anim.account_push_left_in));
			isSwith=true;
        }
    }
     
    /**
     * Returns false after a toast for an empty username, an empty password or a badly formed
     * account, and sets login_tag on success. A username without "@" must be 11 characters long
     * and pass isMobileNO. For example, "12345" fails the length check and shows phone_fail, while
     * an 11-character number accepted by isMobileNO gives tag "1". A username with "@" must pass
     * isEmail and gives tag "0".
     */
    public boolean checkLoginNull(){
    	login_usernameVal = login_et_username.getText().toString().trim();
    	login_passVal= login_et_password.getText().toString().trim();
		if(login_usernameVal.length()<=0){
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,resource.getString(R.string.username_not_null));
			return  false;
		}else if (login_passVal.length()<=0) {
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, resource.getString(R.string.pass_not_null));
			return  false;
		}
        if(!login_usernameVal.contains("@")){
    	
				if(login_usernameVal.length()!=11){
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,resource.getString(R.string.phone_fail));
					return  false;
				}else if(!CheckFormatUtils.isMobileNO(login_usernameVal)){
					
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, resource.getString(R.string.phone_fail));
					return  false;
				}else{
					login_tag = "1";
					return  true;
				}
		}else if (!CheckFormatUtils.isEmail(login_usernameVal)) {
				if(!CheckFormatUtils.isEmail(login_usernameVal)){
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,resource.getString(R.string.email_fail));
					return  false;
				}else{
					login_tag = "0";
					return true;
				}
			
		}else{
			login_tag = "0";
			return true;
		}
    }
    
    /**
     * Checks only that the trimmed account, password and nickname are non-empty, in that order,
     * and shows a toast for the first one that is empty. The format of the account is checked
     * later in executeRegister.
     */
    public boolean checkRegisterNull(){
    	String register_usernameVal = register_et_username.getText().toString().trim();
    	String register_passVal = register_et_password.getText().toString().trim();
    	String register_nickVal = register_et_nick.getText().toString().trim();
    	boolean isreg = true;
    	if(register_usernameVal.length()<=0){
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,"邮箱或手机不能为空");
			return  false;
		}else if (register_passVal.length()<=0) {
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,"密码不能为空");
			return  false;
		}else if (register_nickVal.length()<=0) {
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,"昵称不能为空");
			return  false;
		}
    	return isreg;
    }
    
    /**
     * Runs the checks first, then the network check. The progress dialog shown here is bound to
     * mHandler and dismissed in resultBack case 1001 before the reply is parsed.
     */
    public void executeLogin(){
    	if(checkLoginNull()){
    		if(NetworkUtils.isNetworkAvailable(LoginOrRegisterActivity.this)){
    			HttpProgressDialogUtils.getProgressDialogInstance().showHttpProgressDialog(true,LoginOrRegisterActivity.this, mHandler);
    			accountApi.executeLogin(login_usernameVal, login_tag, login_passVal, LoginOrRegisterActivity.this, 1001);
			}else{
				ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "没有网络连接,请检查网络");
			}
    	} 
    }
    
    /**
     * An account containing "@" must pass isEmail and is sent with access_type "0". Any other
     * account must pass isMobileNO and is sent with "1". A badly formed account only shows a toast
     * and sends nothing.
     */
    public void executeRegister(){
    	if(checkRegisterNull()){
    		String account_name=register_et_username.getText().toString().trim();
    		String access_type= "0";
    		String re_pass=register_et_password.getText().toString().trim();
    		String re_nick=register_et_nick.getText().toString().trim();
    		if(account_name.contains("@")){
    			if(!CheckFormatUtils.isEmail(account_name)){
    				ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "邮箱格式不正确");
    			}else{
    				is_register_emial="reg_emial";
    				access_type="0";
    				httpReg(account_name,access_type,re_pass,re_nick);
    			}
    		}else if(!account_name.contains("@")){
    			if (CheckFormatUtils.isMobileNO(account_name)) {
    				is_register_emial="reg_phone";
        			access_type="1";
        			httpReg(account_name,access_type,re_pass,re_nick);
				}else{
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, resource.getString(R.string.phone_fail));
				}
    		}
    	}
    }
    
    /**
     * Sends the registration with the device language and country from LocaleUtils under request
     * code 1002. Without a network it shows a toast only.
     */
    public void httpReg(String re_email,String access_type,String re_pass,String re_nick){
    	if(NetworkUtils.isNetworkAvailable(LoginOrRegisterActivity.this)){
    		HttpProgressDialogUtils.getProgressDialogInstance().showHttpProgressDialog(true,LoginOrRegisterActivity.this, mHandler);
			accountApi.executeReg(re_email,access_type,re_pass,re_nick,LocaleUtils.getLanguageAndCountry(),LoginOrRegisterActivity.this, 1002);	
    	}else{
    		ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,"没有网络连接,请检查网络");
    	}
    }
    
    /**
     * Adds this activity to the shared Constants.activitys list when the list exists; the contains
     * check stops a second entry on repeated taps. The typed username is passed on as the
     * "username" extra.
     */
    public void executeForgetPass(){
    	if(Constants .activitys!=null){
    		if (!Constants .activitys.contains(LoginOrRegisterActivity.this)) {
    			Constants .activitys.add(LoginOrRegisterActivity.this);
			}
    	}   
		Intent intent = new Intent(LoginOrRegisterActivity.this,ForgetPassActivity.class);
		intent.putExtra("username", login_et_username.getText().toString().trim());
		startActivity(intent);
    	
    }
    /**
     * For "wx" the receiver is registered before the OAuth request is sent, so the broadcast
     * carrying the code cannot arrive before anyone listens for it. For "sina" and "qq",
     * removeAccount drops the stored account of the platform before authorize runs. The "qq" tag
     * uses the TencentWeibo platform.
     */
    public void executeThirdLogin(String loginTag){
    	if ("wx".equals(loginTag)) {
    		isWeixin=true;
			registerReceiver();
			sendOauthRequest();
    	}else if ("sina".equals(loginTag)) {
    		umManager.umengActionEventCount(UMengManager.umengEventLoginSina, LoginOrRegisterActivity.this);
    		Platform sinaWeibo = ShareSDK.getPlatform("SinaWeibo");
    		sinaWeibo.removeAccount();
			authorize(sinaWeibo);
		}else if("qq".equals(loginTag)){
			umManager.umengActionEventCount(UMengManager.umengEventLoginTencent, LoginOrRegisterActivity.this);
			ToastUtils.ShowTextToastShort(this, "腾讯微博");
			Platform tencentWeibo = ShareSDK.getPlatform("TencentWeibo");
			tencentWeibo.removeAccount();
			authorize(tencentWeibo);
		}
		
    }
    /**
     * Both conditions must hold: the WeChat app is installed and it supports the API. Otherwise a
     * toast is shown and false is returned.
     */
    private static boolean isWXAppInstalledAndSupported(Context context, IWXAPI msgApi) {  
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI(); 
        if (!sIsWXAppInstalledAndSupported) {  
        	ToastUtils.ShowTextToastShort(context, "未安装微信客户端");
        }  
        return sIsWXAppInstalledAndSupported;  
    }
	/**
	 * Builds a bottom panel with three platform choices and a cancel button. The PopupWindow
	 * itself is created only once. The empty BitmapDrawable background lets touches outside the
	 * panel dismiss it together with setOutsideTouchable.
	 */
	private void showPopupWindow(){
		  LinearLayout view=(LinearLayout) LayoutInflater.from(LoginOrRegisterActivity.this).inflate(R.layout.account_login_popmenu, null);
		  LinearLayout layout_third_sina=(LinearLayout)view.findViewById(R.id.layout_third_sina);
		  LinearLayout layout_third_qq = (LinearLayout)view.findViewById(R.id.layout_third_qq);
		  LinearLayout layout_third_wx = (LinearLayout)view.findViewById(R.id.layout_third_wx);
		  Button account_third_cancel_btn=(Button)view.findViewById(R.id.btn_account_third_cancle);
		  
		  layout_third_sina.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Platform sinaWeibo = ShareSDK.getPlatform("SinaWeibo");
				sinaWeibo.removeAccount();
				authorize(sinaWeibo);
				umManager.umengActionEventCount(UMengManager.umengEventLoginSina, LoginOrRegisterActivity.this);
			}
		});
		  
		  layout_third_qq.setOnClickListener(new OnClickListener() {
			
					@Override
					public void onClick(View view) {
						ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "腾讯微博");
						Platform tencentWeibo = ShareSDK.getPlatform("TencentWeibo");
						tencentWeibo.removeAccount();
						authorize(tencentWeibo);
						umManager.umengActionEventCount(UMengManager.umengEventLoginTencent, LoginOrRegisterActivity.this);
					}
		  });
		  
		  layout_third_wx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				isWeixin=true;
 				registerReceiver();
				sendOauthRequest();
				
			}
		});
		  
		  account_third_cancel_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		  
		  if (popupWindow == null) {
			  		popupWindow = new PopupWindow(LoginOrRegisterActivity.this);
			  		
			  		popupWindow.setBackgroundDrawable(new BitmapDrawable());
			  		popupWindow.setTouchable(true);
			  		popupWindow.setOutsideTouchable(true);
					popupWindow.setContentView(view);
					popupWindow.setWidth(LayoutParams.MATCH_PARENT);
					popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
					popupWindow.setAnimationStyle(R.style.popuStyle);
		 }
		popupWindow.showAtLocation(layout_top, Gravity.BOTTOM, 0,0);
		popupWindow.update();
		
	}
	/**
	 * A null platform is ignored. If the platform holds a valid session with a stored user id, no
	 * network call is made: MSG_USERID_FOUND and MSG_LOGIN are posted and the method returns.
	 * Otherwise this activity becomes the listener, and showUser(null) fetches the current user,
	 * which ends in onComplete, onError or onCancel with ACTION_USER_INFOR.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
				login(plat.getName(), userId, null);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}
	
	/**
	 * What-codes for handleMessage, which is reached through UIHandler. They are separate from the
	 * 1 and 2 used by mHandler, because each set goes to a different handler.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	
	/**
	 * Only the platform name reaches handleMessage, where MSG_LOGIN shows a toast and a progress
	 * dialog that contain the name.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}
	
	
	/**
	 * ShareSDK callback for a finished platform action. Any dialog still showing is dismissed
	 * first. The login() call then posts MSG_LOGIN, which opens a new dialog, and resultBack case
	 * 1007 dismisses that one once the server replies. The server call is posted to mHandler so
	 * that it runs on the main thread.
	 */
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		
		if (progressDialg != null && progressDialg.isShowing()) {
			progressDialg.dismiss();
			progressDialg = null;
		}
		// Only user-info results are handled; any other action is ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
			login(platform.getName(), platform.getDb().getUserId(), res);
			// The response map is turned into formatted JSON for the log only.
			ThirdLoginUtils thirdUtils=new ThirdLoginUtils();
			String json=thirdUtils.fromHashMap(res);
			String jsonf=thirdUtils.format(json);
			Log.e("ddddd-->",jsonf);
			String bindId="";
			String nickName="";
			String avatarUrl="";
			// Id, name and icon are read from the stored account of the platform and captured as
			// final locals, so that the posted Runnable can use them.
			if ("SinaWeibo".equals(platform.getName())) {
				
				final String bindId_sina=platform.getDb().getUserId();
				final String nickName_sina=platform.getDb().getUserName();
				final String avatarUrl_sina=platform.getDb().getUserIcon();
				Log.e("新浪微博登录-->", bindId+" "+nickName+" "+avatarUrl);
				final ThirdLoginEntity thirdLogins=new ThirdLoginEntity(bindId,nickName,avatarUrl);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						accountApi.ThirdLogin(bindId_sina, nickName_sina, avatarUrl_sina, LoginOrRegisterActivity.this, 1007);
					}
				});
			}else if ("TencentWeibo".equals(platform.getName())) {
				final String bindId_weibo=platform.getDb().getUserId();
				final String nickName_weibo=platform.getDb().getUserName();
				final String avatarUrl_weibo=platform.getDb().getUserIcon();
				Log.e("腾讯微博登录-->", bindId+" "+nickName+" "+avatarUrl);
				final ThirdLoginEntity thirdLogins_weibo=new ThirdLoginEntity(bindId,nickName,avatarUrl);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						accountApi.ThirdLogin(bindId_weibo, nickName_weibo, avatarUrl_weibo, LoginOrRegisterActivity.this, 1007);
					}
				});
			}else if ("TencentWeibo".equals(platform.getName())) {
				final String bindId_qqzone=platform.getDb().getUserId();
				final String nickName_qqzone=platform.getDb().getUserName();
				final String avatarUrl_qqzone=platform.getDb().getUserIcon();
				Log.e("qq登录-->", bindId+" "+nickName+" "+avatarUrl);
				final ThirdLoginEntity thirdLogins_qqzone=new ThirdLoginEntity(bindId,nickName,avatarUrl);
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						accountApi.ThirdLogin(bindId_qqzone, nickName_qqzone, avatarUrl_qqzone, LoginOrRegisterActivity.this, 1007);
					}
				});
			}
			
			
		}
		
	}

	/**
	 * Only user-info failures show a toast; the stack trace is printed for every action.
	 */
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	/**
	 * Only cancellations of a user-info request show the auth_cancel toast.
	 */
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	/**
	 * Handles the what-codes posted through UIHandler and returns false for every message.
	 * MSG_LOGIN is skipped while the activity is finishing, so no dialog is opened on a window
	 * that is going away.
	 */
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_USERID_FOUND: {
				Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
				   
			}
			break;
			case MSG_LOGIN: {
				if (!isFinishing()) {
					String text = getString(R.string.logining, msg.obj);
					Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
					// The dialog is kept in progressDialg so that onComplete, resultBack case 1007
					// and onDestroy can dismiss it.
					progressDialg=ProgressDialog.show(this, "授权", text);
					System.out.println("---------------");
				}	
				       
			}
			break;
			case MSG_AUTH_CANCEL: {
				Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				System.out.println("-------MSG_AUTH_CANCEL--------");
			}
			break;
			case MSG_AUTH_ERROR: {
				Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
				System.out.println("-------MSG_AUTH_ERROR--------");
			}
			break;
			case MSG_AUTH_COMPLETE: {
				Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
				System.out.println("--------MSG_AUTH_COMPLETE-------");
			}
			break;
		}
		return false;
	}
 
	
	/**
	 * Called with the request code in param[0] and the response body in param[1]. A body that is
	 * not a String is ignored, and exceptions from parsing are printed rather than thrown. Cases
	 * 1001 and 1002 first dismiss the HTTP progress dialog shown by executeLogin or httpReg.
	 */
	public void resultBack(Object... param) {
		int flag = (Integer) param[0];
		String datas="";
		switch (flag) {						
		case 1001:
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				datas=param[1].toString();
                try {
                	HttpProgressDialogUtils.getProgressDialogInstance().dismissHttpProgressDialog(true, mHandler);
                	parseLoginJson(datas);		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 1002:
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				datas=param[1].toString();
                try {
                	HttpProgressDialogUtils.getProgressDialogInstance().dismissHttpProgressDialog(true, mHandler);
                	parseRegisterJson(datas);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
			
		// Third-party reply: the login dialog is dismissed on the main thread through mHandler.
		// The in-memory user is cleared and the prefs file is wiped, so no keys from an earlier
		// account remain once parseThirdLoginJson writes the new ones.
		case 1007:
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					dismissLoginDialog();
				}
			});
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				datas=param[1].toString();
                try {
                	if (MyApplication.getInstance().getLoginUserInfo() != null) {
                		MyApplication.getInstance().setLoginUserInfo(null);
        			}
        			SharedPreferences spff=LoginOrRegisterActivity.this.getSharedPreferences(LoginOrRegisterActivity.LOGIN_USERINFO,Context.MODE_PRIVATE);
        			if (spff!=null) {
        				Editor edit=spff.edit();
        				edit.clear(); 
        				edit.commit();
    				}
                	parseThirdLoginJson(datas);		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
     // Company-login reply: the same clearing as case 1007, then parseCompanyLoginJson.
     case 1008:
			 
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				datas=param[1].toString();
                try {
                	if (MyApplication.getInstance().getLoginUserInfo() != null) {
                		MyApplication.getInstance().setLoginUserInfo(null);
        			}
        			SharedPreferences spff=LoginOrRegisterActivity.this.getSharedPreferences(LoginOrRegisterActivity.LOGIN_USERINFO,Context.MODE_PRIVATE);
        			if (spff!=null) {
        				Editor edit=spff.edit();
        				edit.clear(); 
        				edit.commit();
    				}
                	parseCompanyLoginJson(datas);		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
        // Reply to the SMS request sent by getValidate. No dialog was opened for it, so none is
        // dismissed here.
        case 1009:
			 
			if (param.length > 0 && param[1] != null && param[1] instanceof String) {
				datas=param[1].toString();
                try {
                	parseBindPhoneJson(datas);		
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	break;

		default:
			break;
		}
		
	}


	/**
	 * peekDecorView returns null while the window has no decor view yet, and in that case nothing
	 * is done. Otherwise the soft keyboard is hidden by the window token.
	 */
	public void KeyBoardCancle() {
		View view = getWindow().peekDecorView();  
		if (view != null) {  
			InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		}  
	} 
	
	/**
	 * With flag true, the offset is the screen height divided by 6, raised to at least 210, and
	 * the top padding becomes minus (offset + 35). For example, a 1920-pixel screen gives 320 and
	 * a padding of -355, while a 1080-pixel screen gives 180, then 210, then -245. The parent
	 * layout then slides up from offset pixels below over 250 ms.
	 */
	@Override
	public void onSizeChange(boolean flag, int w, int h) {
		
		
		   if(flag)   
		   {   		  
			    height=PhoneParamUtils.getScreenHeight(this)/6;
				Log.e("sky keybord height--->", height+"");
				if(height<210){
					height=210;
				}
				layout_top.setPadding(0, -(height+35), 0, 0);
		   
	
               TranslateAnimation anim = new TranslateAnimation(0, 0,height, 0);   
               anim.setInterpolator(new AccelerateDecelerateInterpolator());   
               anim.setDuration(250);   
               findViewById(R.id.layout_parent).startAnimation(anim);   
		   }   
		   else   
		   {   
		    // With flag false, the animation runs from the stored offset above back to 0 and the
		    // padding is reset. If flag true never came first, height is 0 and nothing moves.
		    TranslateAnimation anim = new TranslateAnimation(0, 0, -height, 0);   
		    anim.setInterpolator(new AccelerateDecelerateInterpolator());   
		    anim.setDuration(250);   
		    findViewById(R.id.layout_parent).startAnimation(anim);  
		    
			layout_top.setPadding(0, 0, 0, 0);
			layout_login.getVisibility();
		   } 
		 
		
	}
	/**
	 * On success, each element of "data" is copied into the same UserInfo, so the last element
	 * wins. Each element also updates MyApplication, the saved uid, Constants.uid and the prefs
	 * file. getString throws on any missing key, which ends in the json_parse_failed toast; the
	 * two oauth values use optString and become "" when absent.
	 */
	private void parseLoginJson(String rootJson){
		
		try {
			JSONObject json =new JSONObject(rootJson);
			boolean success=json.getBoolean("success");
			if (success) {
				 JSONArray dataArray=json.getJSONArray("data");
				 
				 UserInfo userInfo=new UserInfo();
				 
				 for (int i = 0; i < dataArray.length(); i++) {
					
					 JSONObject eachObj=(JSONObject)dataArray.get(i);
					 
					 String birthday=eachObj.getString("birthday");
					 String bloodType=eachObj.getString("bloodType");
					 String createTime=eachObj.getString("createTime");
					 String currentPosition=eachObj.getString("currentPosition");
					 String email=eachObj.getString("email");
					 String gender=eachObj.getString("gender");
					 String height=eachObj.getString("height");
					 String id=eachObj.getString("id");
					 String lastUpdateTime=eachObj.getString("lastUpdateTime");
					 String logoUrl=eachObj.getString("logoUrl");
					 String metrology=eachObj.getString("metrology");
					 String nickName=eachObj.getString("nickName");
					 String phone=eachObj.getString("phone");
					 String signature=eachObj.getString("signature");
					 String userId=eachObj.getString("userId");
					 String userName=eachObj.getString("userName");
					 String weight=eachObj.getString("weight");
					 String oauthToken = eachObj.optString("oauthToken");  
					 String oauthTokenSecret = eachObj.optString("oauthTokenSecret");
					 
					 userInfo.setBirthday(birthday);
					 userInfo.setBloodType(bloodType);
					 userInfo.setCreateTime(createTime);
					 userInfo.setCurrentPosition(currentPosition);
					 userInfo.setEmail(email);
					 userInfo.setGender(gender);
					 userInfo.setHeight(height);
					 userInfo.setId(id);
					 userInfo.setLastUpdateTime(lastUpdateTime);
					 userInfo.setLogoUrl(logoUrl);
					 userInfo.setMetrology(metrology);
					 userInfo.setNickName(nickName);
					 userInfo.setPhone(phone);
					 userInfo.setSignature(signature);
					 userInfo.setUserId(userId);
					 userInfo.setUserName(userName);
					 userInfo.setWeight(weight);
					 // The typed password is kept on the in-memory user, while the prefs file gets
					 // "" for "password" below.
					 String pass=login_et_password.getText().toString().trim();
					 userInfo.setPassword(pass);
					 userInfo.setOauthToken(oauthToken);  
					 userInfo.setOauthTokenSecret(oauthTokenSecret);
					 
					 MyApplication.getInstance().setLoginUserInfo(userInfo);
			    	UserLoginHelper.saveUidToLocal(userId+"", LoginOrRegisterActivity.this);
					Constants.uid=userId+"";
					 
					 SharedPreferences spf=getSharedPreferences(LoginOrRegisterActivity.LOGIN_USERINFO,Context.MODE_PRIVATE);
					 Editor edit=spf.edit();
					 
					 edit.putString("birthday", birthday);
					 edit.putString("bloodType", bloodType);
					 edit.putString("createTime", createTime);
					 edit.putString("currentPosition", currentPosition);
					 edit.putString("email", email);
					 edit.putString("gender", gender);
					 edit.putString("height", height);
					 edit.putString("id", id);
					 edit.putString("lastUpdateTime", lastUpdateTime);
					 edit.putString("logoUrl", logoUrl);
					 edit.putString("metrology", metrology);
					 edit.putString("nickName", nickName);
					 edit.putString("phone", phone);
					 edit.putString("signature", signature);
					 edit.putString("userId", userId);
					 edit.putString("userName", userName);
					 edit.putString("weight", weight);
					 edit.putBoolean("is_auto_login", true);
					 edit.putString("password", "");
					 edit.putString("oauthToken", oauthToken);  
					 edit.putString("oauthTokenSecret", oauthTokenSecret);
					 edit.commit();
				}
				// The toast is posted with runOnUiThread so that it is shown on the main thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "登录成功了");
					}
				});
				 UserInfo us=MyApplication.getInstance().getLoginUserInfo();
				 // Next screen: an empty weight with a non-empty phone goes to phone validation,
				 // which finishes this activity itself and returns. An empty height goes to
				 // PersonInfoActivity with "isbuchong" set to "yes". Anything else goes to
				 // NavigationActivity.
				 if("".equals(us.getWeight())&&!"".equals(us .getPhone()) ){
					 gotoValidatePhone(us);
					 return;
				 }else if("".equals(us.getHeight())){
					Intent perintent=new Intent(LoginOrRegisterActivity.this,PersonInfoActivity.class);
				 	perintent.putExtra("isbuchong", "yes");
					startActivity(perintent);
				 }else{
					Intent homeintent=new Intent(LoginOrRegisterActivity.this,NavigationActivity.class);
					startActivity(homeintent);
         		 }
				finish();

			}if(!success){
				int errCode=json.getInt("errorCode");
				if (errCode==400) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.username_is_null));
				}else if (errCode==801) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.user_is_not_register));
				}else if (errCode==802) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.password_is_not_right));
				}else if (errCode==500) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.create_user_fail));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.json_parse_failed));
		}
		
	}	

	/**
	 * Works like parseLoginJson, but reads fewer fields and stores no password or oauth values.
	 * Error 801 here maps to the username_exist message instead of user_is_not_register.
	 */
	private void parseRegisterJson(String rootJson){
		try {
			UserInfo userInfo=new UserInfo();
			JSONObject json=new JSONObject(rootJson);
			boolean success=json.getBoolean("success");
			if (success) {
				JSONArray dataArray=json.getJSONArray("data");
				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject eachObj=(JSONObject)dataArray.get(i);
					String createTime=eachObj.getString("createTime");
					String  birthday = eachObj.getString("birthday");
					String phone = eachObj.getString("phone");
					String weight = eachObj.getString("weight");
					String lastUpdateTime = eachObj.getString("lastUpdateTime");
					String logoUrl = eachObj.getString("logoUrl");
					String currentPosition = eachObj.getString("currentPosition");
					String id = eachObj.getString("id");
					String bloodType = eachObj.getString("bloodType");
					String height = eachObj.getString("height");
					String nickName = eachObj.getString("nickName");
					String email = eachObj.getString("email");
					String userId = eachObj.getString("userId");
					String userName = eachObj.getString("userName");
					String gender = eachObj.getString("gender");
					
					userInfo.setCreateTime(createTime);
					userInfo.setBirthday(birthday);
					userInfo.setPhone(phone);
					userInfo.setWeight(weight);
					userInfo.setLastUpdateTime(lastUpdateTime);
					userInfo.setLogoUrl(logoUrl);
					userInfo.setCurrentPosition(currentPosition);
					userInfo.setId(id);
					userInfo.setBloodType(bloodType);
					userInfo.setHeight(height);
					userInfo.setNickName(nickName);
					userInfo.setEmail(email);
					userInfo.setUserId(userId);
					userInfo.setUserName(userName);
					userInfo.setGender(gender);
					MyApplication.getInstance().setLoginUserInfo(userInfo);
			    	UserLoginHelper.saveUidToLocal(userId+"", LoginOrRegisterActivity.this);
					Constants.uid=userId+"";
					
					SharedPreferences spf=getSharedPreferences(LoginOrRegisterActivity.LOGIN_USERINFO,Context.MODE_PRIVATE);
			    	Editor edit=spf.edit();
					{
						edit.putString("createTime", createTime);
						edit.putString("birthday", birthday);
						edit.putString("phone", phone);
						edit.putString("weight", weight);
						edit.putString("lastUpdateTime", lastUpdateTime);
						edit.putString("logoUrl", logoUrl);
						edit.putString("currentPosition", currentPosition);
						edit.putString("id", id);
						edit.putString("bloodType", bloodType);
						edit.putString("height",height);
						edit.putString("nickName", nickName);
						edit.putString("email",email);
						edit.putString("userId",userId);
						edit.putString("userName", userName);
						edit.putString("gender", gender);
						edit.putBoolean("is_auto_login", true);

					}
					edit.commit();
				}
				// getValidate reads the user id from MyApplication, so it must run after the loop
				// has set the user. An empty height with an email goes to SimpleSettingActivity
				// instead of PersonInfoActivity.
				if("".equalsIgnoreCase(userInfo.getWeight())&&!"".equals(userInfo.getPhone())){
					this.getValidate(userInfo.getPhone());
					gotoValidatePhone(userInfo);
					return;
				}else if ("".equals(userInfo.getHeight())&&!"".equals(userInfo.getEmail())){
					
					Intent perintent=new Intent(LoginOrRegisterActivity.this ,SimpleSettingActivity.class);
				 	perintent.putExtra("isbuchong", "yes");
					startActivity(perintent);
				}else {
			    	Intent homeintent=new Intent(LoginOrRegisterActivity.this  ,NavigationActivity.class);
					startActivity(homeintent);
				}
				finish();
			}
			 
				if (!success) {
					int errCode=json.getInt("errorCode");
					if (errCode == 400) {
						ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.username_is_null));
					} else if(errCode==801){
						ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.username_exist));
					}else if (errCode==417) {
						ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,  getResources().getString(R.string.userid_generate_an_error));
					}else if (errCode==500) {
						ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.create_a_userinfo_error));
					}
				}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.json_parse_failed));
		}
	}
	/**
	 * Asks the server to send a validation message for the account, tagged with the current user's
	 * id, under request code 1009. The result is shown by parseBindPhoneJson.
	 */
	public void getValidate(String account) {
		String modeParam="1";
		accountApi.phoneValidate(account, modeParam,LocaleUtils.getLanguageAndCountry() ,MyApplication.getInstance().getLoginUserInfo().getUserId(),LoginOrRegisterActivity.this,1009);
	}
	/**
	 * Passes the phone number as the "account" extra and finishes this activity, so Back does not
	 * return to the form.
	 */
	private void gotoValidatePhone(UserInfo userInfo) {
		Intent validatePhone=new Intent(LoginOrRegisterActivity.this,PhoneCheckActivity.class);
		
		
		validatePhone.putExtra("account", userInfo.getPhone());

		startActivity(validatePhone);
		finish();
	}
	/**
	 * A success shows one toast. Error codes 400, 805 and 806 each have their own message, and
	 * other codes show nothing.
	 */
	private void parseBindPhoneJson(String rootJson) {
		
		try {
			JSONObject json=new JSONObject(rootJson);
			boolean success=json.getBoolean("success");
			if (success) {
				ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "请注意查收验证码");
			}else{
				int errCode=json.getInt("errorCode");
				if (errCode == 400) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "手机号码不能为空");
				} else if(errCode==805){
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "发送邮件失败");
				}else if (errCode==806) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "发送短信失败");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, "json parse failed");
		}
		
	}

	
	
	/**
	 * Same field handling as parseLoginJson, but without the typed password. On success it always
	 * goes to NavigationActivity, whatever the height or weight, and the toast, startActivity and
	 * finish are posted to mHandler.
	 */
	private void parseThirdLoginJson(String rootJson){
		
		try {
			JSONObject json =new JSONObject(rootJson);
			boolean success=json.getBoolean("success");
			if (success) {
				JSONArray dataArray=json.getJSONArray("data");
				
				UserInfo userInfo=new UserInfo();
				
				for (int i = 0; i < dataArray.length(); i++) {
					
					JSONObject eachObj=(JSONObject)dataArray.get(i);
					
					String birthday=eachObj.getString("birthday");
					String bloodType=eachObj.getString("bloodType");
					String createTime=eachObj.getString("createTime");
					String currentPosition=eachObj.getString("currentPosition");
					String email=eachObj.getString("email");
					String gender=eachObj.getString("gender");
					String height=eachObj.getString("height");
					String id=eachObj.getString("id");
					String lastUpdateTime=eachObj.getString("lastUpdateTime");
					String logoUrl=eachObj.getString("logoUrl");
					String metrology=eachObj.getString("metrology");
					String nickName=eachObj.getString("nickName");
					String phone=eachObj.getString("phone");
					String signature=eachObj.getString("signature");
					String userId=eachObj.getString("userId");
					String userName=eachObj.getString("userName");
					String weight=eachObj.getString("weight");
					String oauthToken = eachObj.optString("oauthToken");  
				    String oauthTokenSecret = eachObj.optString("oauthTokenSecret");  
					userInfo.setBirthday(birthday);
					userInfo.setBloodType(bloodType);
					userInfo.setCreateTime(createTime);
					userInfo.setCurrentPosition(currentPosition);
					userInfo.setEmail(email);
					userInfo.setGender(gender);
					userInfo.setHeight(height);
					userInfo.setId(id);
					userInfo.setLastUpdateTime(lastUpdateTime);
					userInfo.setLogoUrl(logoUrl);
					userInfo.setMetrology(metrology);
					userInfo.setNickName(nickName);
					userInfo.setPhone(phone);
					userInfo.setSignature(signature);
					userInfo.setUserId(userId);
					userInfo.setUserName(userName);
					userInfo.setWeight(weight);
					userInfo.setOauthToken(oauthToken);  
				    userInfo.setOauthTokenSecret(oauthTokenSecret);

					MyApplication.getInstance().setLoginUserInfo(userInfo);
			    	UserLoginHelper.saveUidToLocal(userId+"", LoginOrRegisterActivity.this);
					Constants.uid=userId+"";
					
					SharedPreferences spf=getSharedPreferences(LoginOrRegisterActivity.LOGIN_USERINFO,Context.MODE_PRIVATE);
					Editor edit=spf.edit();
					
					edit.putString("birthday", birthday);
					edit.putString("bloodType", bloodType);
					edit.putString("createTime", createTime);
					edit.putString("currentPosition", currentPosition);
					edit.putString("email", email);
					edit.putString("gender", gender);
					edit.putString("height", height);
					edit.putString("id", id);
					edit.putString("lastUpdateTime", lastUpdateTime);
					edit.putString("logoUrl", logoUrl);
					edit.putString("metrology", metrology);
					edit.putString("nickName", nickName);
					edit.putString("phone", phone);
					edit.putString("signature", signature);
					edit.putString("userId", userId);
					edit.putString("userName", userName);
					edit.putString("weight", weight);
					edit.putBoolean("is_auto_login", true);
					edit.putString("oauthToken", oauthToken);  
					edit.putString("oauthTokenSecret", oauthTokenSecret);
					edit.commit();
				}
				
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
				            	ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.login_success));
								Intent homeintent=new Intent(LoginOrRegisterActivity.this,NavigationActivity.class);
								startActivity(homeintent);
							finish();
						
					}
				});
				
			}if(!success){
				int errCode=json.getInt("errorCode");
				if (errCode==400) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.username_is_null));
				}else if (errCode==801) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.user_is_not_register));
				}else if (errCode==802) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.password_is_not_right));
				}else if (errCode==500) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.create_user_fail));
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.json_parse_failed));
		}
		
	}	
	
	/**
	 * Each element of "data" is passed to AccountParseJson.parseUserJson, which fills the shared
	 * userInfo. Constants.uid and the saved uid are then taken from that object before
	 * NavigationActivity starts.
	 */
	public void parseCompanyLoginJson(String rootJson){
	
		try {
			UserInfo userInfo=new UserInfo();

			JSONObject json=new JSONObject(rootJson);
			boolean success=json.getBoolean("success");
			
			if (success) {
				JSONArray array=json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject eachObj=(JSONObject)array.get(i);
					AccountParseJson.parseUserJson(LoginOrRegisterActivity.this, userInfo, eachObj);
				}
				
				Intent intent=new Intent(LoginOrRegisterActivity.this ,NavigationActivity.class);
				Constants.uid=userInfo.getUserId();
				UserLoginHelper.saveUidToLocal(Constants.uid,LoginOrRegisterActivity.this);
				startActivity(intent);
				finish();
			}
			 
			if (!success) {
				int errCode=json.getInt("errorCode");
				if (errCode == 400) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,getResources().getString(R.string.company_not_validata) );
				} else if(errCode==801){
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.input_parameters_is_incorrect));
				}else if (errCode==500) {
					ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this,getResources().getString(R.string.get_userinfo_fail_by_userid));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.ShowTextToastShort(LoginOrRegisterActivity.this, getResources().getString(R.string.json_parse_failed));
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		umManager.umengOnPageEnd(UMengManager.umengViewLogin);
		umManager.umengOnPause(LoginOrRegisterActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		umManager.umengOnPageStart(UMengManager.umengViewLogin);
		umManager.umengOnResume(LoginOrRegisterActivity.this);
	}

	/**
	 * The no-argument overload used by the WeChat path. It listens only for the "com.wx" action.
	 */
	public void registerReceiver(){
		IntentFilter filter= new IntentFilter();
		filter.addAction("com.wx");
		// RECEIVER_NOT_EXPORTED (API 33 and up) keeps the auth code to broadcasts sent from within this app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	/**
	 * The snsapi_userinfo scope is what lets the later sns/userinfo call return the nickname,
	 * avatar and unionid. The receiver then picks up the resulting code from a "com.wx" broadcast.
	 */
	public void sendOauthRequest(){
		SendAuth.Req rq=new SendAuth.Req();
		rq.scope="snsapi_userinfo";
		rq.state="wechat_sdk_demo_test";
		MyApplication.getInstance();
		MyApplication.api.sendReq(rq);
	}
	/**
	 * Blocking call that must run off the main thread. It returns the body on HTTP 200, "" on any
	 * other status and null on a protocol or I/O error. The connection manager is shut down in
	 * finally on every path.
	 */
	public String getaccess_token(){
		String url="https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
		HttpClient httpclient = null;
		String response = "";
		try {
			httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);

			HttpResponse httpResponse = httpclient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity(),
				"UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return response;
	}
	
	/**
	 * Same contract as getaccess_token. It needs openid and access_token from mHandler case 1, so
	 * it runs only after that message.
	 */
	public String getUserInfo(){
		String url="https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
		HttpClient httpclient = null;
		String response = "";
		try {
			httpclient = new DefaultHttpClient();
			HttpGet request = new HttpGet(url);

			HttpResponse httpResponse = httpclient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				response = EntityUtils.toString(httpResponse.getEntity(),
				"UTF-8");
				Log.e("get response:\n", response);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return response;
	}
	
}
