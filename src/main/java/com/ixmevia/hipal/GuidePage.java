/*
 * Shows a five-page swipeable guide and, from the last page's button, sends the user onward.
 * onCreate reads the launching intent. When all four company-login extras are present, it clears
 * the saved uid and sets Constants.isVvLogin, which onClick later uses to choose between a company
 * login request and the saved-uid check. The company login answers through resultBack with request
 * code 1008, which parses the JSON reply and opens either the navigation screen or the login
 * screen. When the page is opened with isFromAboutPage, the button just closes it.
 */
package com.ixmevia.hipal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ixmevia.hipal.adapter.SportPauseViewPageAdapter;
import com.ixmevia.hipal.api.AccountAPI;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.sport.view.SportContinueOrEndViewPage;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.VersonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GuidePage extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Pager holding the five guide views; initView sets it up.
	 */
	private SportContinueOrEndViewPage guide_main_page_bg;
	private List<View>viewPages;
	private String email = "";
	private String cloudType = "";
	private String eId = "";
	private String openId = "";
	private boolean isFromAboutPage = false;
	private AccountAPI accountApi;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		accountApi = new AccountAPI();
		Intent intent = getIntent();
		email = intent.getStringExtra("email");
		cloudType = intent.getStringExtra("cloudType");
		eId = intent.getStringExtra("eId");
		openId = intent.getStringExtra("openId");
		isFromAboutPage = intent.getBooleanExtra("isFromAboutPage", false);
		// All four extras must be non-null; if any one is missing, the user goes down the
		// saved-uid path instead of the company login.
		if(email != null && cloudType != null && eId != null && openId != null){
			// Saving an empty uid means the later company login, not a stale local account,
			// decides who is signed in.
			UserLoginHelper.saveUidToLocal("", GuidePage.this);
			Constants.isVvLogin = true;
		}else{
			Constants.isVvLogin = false;
		}

		// Must exist before initView, which appends the five pages to it.
		viewPages = new ArrayList<View>();
		initView();
	}

	@Override
	public void initView() {

		// Each page is a fresh inflation of the same layout; setView then gives it its own
		// background by position 1 to 5.
		View view1 = View.inflate(GuidePage.this, R.layout.guide_page_layout, null);
		setView(view1,1);
		View view2 = View.inflate(GuidePage.this, R.layout.guide_page_layout, null);
		setView(view2,2);
		View view3 = View.inflate(GuidePage.this, R.layout.guide_page_layout, null);
		setView(view3,3);
		View view4 = View.inflate(GuidePage.this, R.layout.guide_page_layout, null);
		setView(view4,4);
		View view5 = View.inflate(GuidePage.this, R.layout.guide_page_layout, null);
		setView(view5,5);
		viewPages.add(view1);
		viewPages.add(view2);
		viewPages.add(view3);
		viewPages.add(view4);
		viewPages.add(view5);
		guide_main_page_bg = (SportContinueOrEndViewPage) this.findViewById(R.id.guide_main_page_bg);
		// The adapter is given viewPages, so page order is the order of the adds above, and page 0
		// shows the first background.
		guide_main_page_bg.setAdapter(new SportPauseViewPageAdapter(viewPages));
		guide_main_page_bg.setCurrentItem(0);
		guide_main_page_bg.setOnPageChangeListener(this);
	}

	/**
	 * Picks the background drawable for a page by its 1-based position. Only position 5 also makes
	 * the button area visible, so the button can be reached only on the last page. Any other
	 * number leaves the inflated layout unchanged.
	 */
	public void setView(View view, int i){
		switch (i) {
			case 1:
				((LinearLayout)view.findViewById(R.id.guide_page_image_bg)).setBackgroundResource(R.drawable.guide_page_bg_1);
				break;
			case 2:
				((LinearLayout)view.findViewById(R.id.guide_page_image_bg)).setBackgroundResource(R.drawable.guide_page_bg_2);
				break;
			case 3:
				((LinearLayout)view.findViewById(R.id.guide_page_image_bg)).setBackgroundResource(R.drawable.guide_page_bg_3);
				break;
			case 4:
				((LinearLayout)view.findViewById(R.id.guide_page_image_bg)).setBackgroundResource(R.drawable.guide_page_bg_4);
				break;
			case 5:
				((LinearLayout)view.findViewById(R.id.guide_page_image_bg)).setBackgroundResource(R.drawable.guide_page_bg_5);
				view.findViewById(R.id.guide_page_btn_bg).setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	public void onClick(View view) {
		switch(view.getId()){
			case R.id.guide_page_btn:{
				if(isFromAboutPage){
					finish();
				}else{
					// Recorded before any branch, so the first-launch flag is set whichever way
					// the user is sent next.
					VersonUtils.setFirstLogin(this);
					String uid = UserLoginHelper.getLocalUid(this);
					if(Constants.isVvLogin){
						// The reply comes back in resultBack with flag 1008, and navigation
						// happens there, so this branch does not finish the activity.
						accountApi.CompanyLogin(email, cloudType, eId, openId, GuidePage.this, 1008);
					}else{
						// A non-empty saved uid counts as a logged-in user: it becomes the global
						// uid and its stored profile is loaded into the application before the
						// main screen opens. A null or empty uid is cleared, and the user goes to
						// login instead.
						if(uid != null && uid.length() > 0){
							Constants.uid = uid;
							MyApplication.getInstance().setLoginUserInfo(UserLoginHelper.getLoginUserInfo(GuidePage.this));
							Intent intent1 = new Intent(GuidePage.this, NavigationActivity.class);
							startActivity(intent1);
							finish();
						}else{
							UserLoginHelper.saveUidToLocal("", GuidePage.this);
							Intent intent1 = new Intent(GuidePage.this, LoginOrRegisterActivity.class);
							startActivity(intent1);
							finish();
						}
					}
				}
			};break;
		}
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void resultBack(Object... param) {
		// The first argument is the request code passed to the API call; the company login uses
		// 1008.
		int flag = (Integer) param[0];
		switch (flag) {
			case 1008:{
				// Only a String second argument is parsed; anything else leaves the page open with
				// no navigation.
				if(param.length > 1 && param[1] != null && param[1] instanceof String){
					String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						boolean success = json.getBoolean("success");
						if(success){
							// On success, the helper stores the login data from the reply before
							// the main screen is opened.
							UserLoginHelper.parseCompanyLoginJson(json, GuidePage.this);
							Intent intent = new Intent(this, NavigationActivity.class);
							startActivity(intent);
							finish();
						}else{
							// getInt throws when errorCode is absent; the catch below then takes
							// over, so the page stays open and the reset and redirect are skipped.
							int errCode = json.getInt("errorCode");
							// Only codes 400, 801 and 500 get a toast; any other code still falls
							// through to the reset below.
							if(errCode == 400){
								ToastUtils.ShowTextToastShort(GuidePage.this, "email/cloudType/eId/openId在逻辑情况下，验证不通过 ");
							}else if(errCode == 801){
								ToastUtils.ShowTextToastShort(GuidePage.this, "通过输入的参数得不到company 对象");
							}else if(errCode == 500){
								ToastUtils.ShowTextToastShort(GuidePage.this, "通过company 的userId 获取UserInfo 对象出错");
							}
							// A failed company login clears the uid in memory and in storage, then
							// sends the user to the login or register screen.
							Constants.uid = "";
							UserLoginHelper.saveUidToLocal(Constants.uid, GuidePage.this);
							Intent intent = new Intent(GuidePage.this, LoginOrRegisterActivity.class);
							startActivity(intent);
							finish();
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			};break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
}
