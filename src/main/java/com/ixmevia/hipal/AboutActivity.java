/*
 * Shows the about screen: the installed version with an update hint, a set of clickable rows, and
 * a greeting line naming one user returned by the getSystemRecommend request. onCreate compares
 * the locally stored version string with the installed one before calling initView, so the update
 * icon and title are set from that result. It then wires the clicks, prepares the image loader and
 * sends the request, whose reply arrives in resultBack under flag 12332. onClick routes each row
 * to a download, a share sheet, the guide page or a web page. onPause and onPostResume bracket
 * page tracking through umanager.
 */
package com.ixmevia.hipal;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixmevia.hipal.api.AboutAPI;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.callback.OneKeyShareCallback;
import com.ixmevia.hipal.callback.ShareContentCustomizeDemo;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.CommonWebViewActivity;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.SMSUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.utils.UIThreadUtils;
import com.ixmevia.hipal.utils.VersonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AboutActivity
 * @Description: 关于界面
 * 
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	// 更新
	private LinearLayout about_hipal_verson_update_bg;
	// 评论
	private LinearLayout about_hipal_comment_bg;
	// 邀请
	private LinearLayout about_hipal_invite_bg;
	// 软件介绍
	private LinearLayout about_hipal_introduction_bg;
	// 用户协议条款
	private LinearLayout about_hipal_clause_bg;
	/**
	 * The icon is made visible, and the title text replaced, only when haveNewVersion is true at
	 * the time initView runs.
	 */
	private ImageView about_hipal_verson_update_ico;
	private TextView about_hipal_verson_update_title;
	// 版本号
	private TextView about_hipal_verson_text;
	// 反馈
	private LinearLayout about_hipal_feedback_bg;
	// 欢迎界面
	private LinearLayout about_hipal_welcome_bg;

	// 获取电话号码
	private SMSUtils smsUtils;
	private Resources resource;
	// 获取当前版本号
	private String appVersion = "";
	private RecordAndTrackUtils rtu;
	public static String HAVE_NEW_VERSON_KEY = "have_new_verson";
	// 是否存在新版本 true--表示存在新版本 false--表示是最新版本
	private boolean haveNewVersion = false;
	/**
	 * Version read through VersonUtils.getLocalCurrVerson; when it is empty, no comparison is made
	 * and haveNewVersion stays false.
	 */
	private String currVersion = "";
	private TextView about_top_user_name_tv;
	private TextView about_top_user_mileage_tv;
	private ImageView about_top_user_logo_ico;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * resultBack fills this with one UserInfo per element of the reply's data array, and only the
	 * first entry is displayed.
	 */
	private List<UserInfo> usinfoList;
	private AboutAPI aboutApi;
	// UMeng管理器
	private UMengManager umanager;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_hipal_activity);
		umanager = UMengManager.getInstance();
		getIntent();
		smsUtils = new SMSUtils();
		resource = getResources();
		rtu = new RecordAndTrackUtils(this);
		// appVersion is used both by the comparison below and by the version label in initView, so
		// it must be read before initView.
		appVersion = rtu.getAppVersion(this);
		currVersion = VersonUtils.getLocalCurrVerson(this);
		if (!"".equals(currVersion)) {
			// 比较版本
			if (haveNewVersion(currVersion, appVersion)) {
				// 存在新版本
				haveNewVersion = true;
			}
		}
		// initView reads haveNewVersion and appVersion, so it has to run after the comparison
		// above.
		initView();
		initListener();
		// imageLoader, options and usinfoList must all exist before the request is sent, because
		// resultBack uses all three when the reply comes in.
		initImageUtil();
		usinfoList = new ArrayList<UserInfo>();
		aboutApi = new AboutAPI();
		String uid = MyApplication.getInstance().getLoginUserInfo().getUserId();
		// 12332 is the flag that resultBack switches on; the uid comes from the logged-in user
		// held by MyApplication.
		aboutApi.getSystemRecommend(uid, AboutActivity.this, 12332);
	}

	/**
	 * Compares dotted versions part by part as integers, treating missing parts as 0. For example,
	 * "2.1" against "2.0.5" gives 2 = 2, then 1 > 0, so the result is true. "1.2" against "1.2.0"
	 * runs out of parts with all of them equal and returns false. A non-numeric part makes
	 * parseInt throw; the catch logs it and false is returned.
	 */
	private boolean haveNewVersion(String newVersion, String appVersion) {
		boolean result = false;
		try {
			// Strings that are equal, ignoring case, return false before any parsing happens.
			if (newVersion.equalsIgnoreCase(appVersion))
				return false;
			String[] newVersionSplit = newVersion.split("\\.");
			String[] appVersionSplit = appVersion.split("\\.");
			if (newVersionSplit.length < 1 || appVersionSplit.length < 1)
				return false;
			int partCount = Math.max(newVersionSplit.length, appVersionSplit.length);
			for (int i = 0; i < partCount; i++) {
				int newVersionI = i < newVersionSplit.length ? Integer.parseInt(newVersionSplit[i]) : 0;
				int appVersionI = i < appVersionSplit.length ? Integer.parseInt(appVersionSplit[i]) : 0;
				if (newVersionI > appVersionI) {
					return true;
				}
				if (newVersionI < appVersionI) {
					return false;
				}
			}
		} catch (Exception e) {
			Log.i("hipal", "AboutActivity_error_1 = " + e.toString());
		}
		return result;
	}

	/**
	 * Each case handles the back button or one row; a view id with no case does nothing.
	 */
	@Override
	public void onClick(View v) {
		// This one Intent is shared by the three web-page cases, and each of them sets
		// CommonWebViewActivity with its own title and URL.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回按钮
		case R.id.public_about_back_btn:
			finish();
			break;
		// 版本更新
		case R.id.about_hipal_verson_update_bg:
			// 存在新版本且当前未在下载时才下载
			if (haveNewVersion && !Constants.isDownloadingVersonUpdate) {
				// The download URL and the version passed on are both read back through
				// VersonUtils at the moment of the click.
				String downloadUrl = VersonUtils
						.getNewVersonDownLoadURL(AboutActivity.this);
				String newVerson = VersonUtils
						.getLocalCurrVerson(AboutActivity.this);
				VersonUtils.installOrDownLoadNewVersonFile(
						AboutActivity.this, newVerson, "", downloadUrl, false);
			}
			// The event is counted on every click, whether or not a download started.
			umanager.umengActionEventCount(
					UMengManager.umengEventAboutHipalVersionUpdate,
					AboutActivity.this);
			break;

		// 邀请
		case R.id.about_hipal_invite_bg:
			umanager.umengActionEventCount(
					UMengManager.umengEventAboutHipalRecommend,
					AboutActivity.this);
			invistPeople();
			break;

		// 欢迎界面
		case R.id.about_hipal_welcome_bg:
			Intent gotoGuidePageIntent = new Intent(AboutActivity.this,
					GuidePage.class);
			gotoGuidePageIntent.putExtra("isFromAboutPage", true);
			startActivity(gotoGuidePageIntent);
			break;

		// 反馈
		case R.id.about_hipal_feedback_bg:
			// The feedback URL is the configured circle base plus a fixed path, with Constants.uid
			// appended as the userId query value.
			String defaultCircleUrl = AppConfig.getDefaultCircleUrl()
					+ "/feedBack/feedBackAction!tipOff?userId=" + Constants.uid;
			intent.setClass(AboutActivity.this, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, getResources()
					.getString(R.string.about_hipal_feedback));
			intent.putExtra(CommonWebViewActivity.URL_KEY, defaultCircleUrl);
			startActivity(intent);
			break;
		// 软件简介
		case R.id.about_hipal_introduction_bg:
			intent.setClass(AboutActivity.this, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY, getResources()
					.getString(R.string.about_hipal_info));
			intent.putExtra(CommonWebViewActivity.URL_KEY,
					"http://www.sportsapp.example/about.html");
			startActivity(intent);
			umanager.umengActionEventCount(
					UMengManager.umengEventAboutHipalAbstract,
					AboutActivity.this);
			break;

		// 用户协议条款
		case R.id.about_hipal_clause_bg:
			intent.setClass(AboutActivity.this, CommonWebViewActivity.class);
			intent.putExtra(CommonWebViewActivity.TITLE_KEY,
					getResources().getString(R.string.about_hipal_clause));
			intent.putExtra(CommonWebViewActivity.URL_KEY,
					"http://app.sportsapp.example:8080/tou.html");
			startActivity(intent);
			umanager.umengActionEventCount(
					UMengManager.umengEventAboutHipalClause,
					AboutActivity.this);
			break;

		}

	}

	/**
	 * Binds every view field from the layout. The version label becomes app_name, a space, then
	 * appVersion.
	 */
	@Override
	public void initView() {
		about_hipal_verson_update_bg = (LinearLayout) findViewById(R.id.about_hipal_verson_update_bg);
		about_hipal_comment_bg = (LinearLayout) findViewById(R.id.about_hipal_comment_bg);
		about_hipal_invite_bg = (LinearLayout) findViewById(R.id.about_hipal_invite_bg);
		about_hipal_introduction_bg = (LinearLayout) findViewById(R.id.about_hipal_introduction_bg);
		about_hipal_clause_bg = (LinearLayout) findViewById(R.id.about_hipal_clause_bg);
		about_hipal_verson_update_ico = (ImageView) findViewById(R.id.about_hipal_verson_update_ico);
		about_hipal_verson_update_title = (TextView) findViewById(R.id.about_hipal_verson_update_title);
		about_hipal_verson_text = (TextView) findViewById(R.id.about_hipal_verson_text);
		about_hipal_feedback_bg = (LinearLayout) findViewById(R.id.about_hipal_feedback_bg);
		// 需要传递服务器的 用户 信息
		about_top_user_logo_ico = (ImageView) findViewById(R.id.about_top_user_logo_ico);
		about_top_user_name_tv = (TextView) findViewById(R.id.about_top_user_name_tv);
		about_top_user_mileage_tv = (TextView) findViewById(R.id.about_top_user_mileage_tv);
		// 欢迎界面
		about_hipal_welcome_bg = (LinearLayout) findViewById(R.id.about_hipal_welcome_bg);
		about_hipal_verson_text.setText(getResources().getString(
				R.string.app_name)
				+ " " + appVersion);
		if (haveNewVersion) {
			// 判断是否存在新版本更新,更新布局提示显示新版本
			about_hipal_verson_update_ico.setVisibility(View.VISIBLE);
			about_hipal_verson_update_title.setText(getResources().getString(
					R.string.about_hipal_version_update_description));
		}
	}

	/**
	 * All seven registered rows send their clicks to onClick, which switches on the view id.
	 */
	@Override
	public void initListener() {
		about_hipal_verson_update_bg.setOnClickListener(this);
		about_hipal_comment_bg.setOnClickListener(this);
		about_hipal_invite_bg.setOnClickListener(this);
		about_hipal_introduction_bg.setOnClickListener(this);
		about_hipal_clause_bg.setOnClickListener(this);
		about_hipal_feedback_bg.setOnClickListener(this);
		about_hipal_welcome_bg.setOnClickListener(this);
	}

	/**
	 * param[0] is the request flag and param[1] the raw JSON text. Only flag 12332 from onCreate
	 * is handled, and a null or non-String payload is ignored.
	 */
	@Override
	public void resultBack(Object... param) {
		super.resultBack(param);
		int flag = (Integer) param[0];
		switch (flag) {
		case 12332:
			if (param.length > 0) {
				if (param[1] == null) {
					return;
				}
				if (param[1] instanceof String) {
					String datas = param[1].toString();
					try {
						JSONObject json = new JSONObject(datas);
						// A missing success field throws JSONException, which reaches the catch
						// below and shows the parse-failure toast.
						boolean isSuccess = json.getBoolean("success");
						if (isSuccess) {
							JSONArray dataArray = json.getJSONArray("data");
							// Each element of data becomes a UserInfo holding nick name, logo URL,
							// signature, user id as text, total mileage and user name; the other
							// fields read here are discarded.
							for (int i = 0; i < dataArray.length(); i++) {
								JSONObject eachObj = (JSONObject) dataArray
										.get(i);

								eachObj.optString("birthday");
								eachObj.optString("bloodType");
								eachObj.optString("createTime");
								eachObj.optString("email");
								eachObj.optString("gender");
								eachObj.optString("height");
								eachObj.optString("lastUpdateTime");
								String logoUrl_key = eachObj
										.optString("logoUrl");
								eachObj.optString("metrology");
								String nickName_key = eachObj
										.optString("nickName");
								eachObj.optString("phone");
								String signature_key = eachObj
										.optString("signature");
								int totalMileage_key = eachObj
										.optInt("totalMileage");
								// optInt yields 0 when a key is missing or is not a number, so
								// such a user gets id "0" and mileage 0.
								int userId_key = eachObj.optInt("userId");
								String userName_key = eachObj
										.optString("userName");
								eachObj.optString("weight");

								UserInfo ui = new UserInfo();
								ui.setNickName(nickName_key);
								ui.setLogoUrl(logoUrl_key);
								ui.setSignature(signature_key);
								ui.setUserId(userId_key + "");
								ui.setTotalMileage(totalMileage_key);
								ui.setUserName(userName_key);
								usinfoList.add(ui);
							}

							if (usinfoList != null && usinfoList.size() > 0) {
								// Only the first user is shown, even when data holds several.
								UserInfo userInfo = usinfoList.get(0);
								if (userInfo != null) {
									// An empty URI or a failed load falls back to the default
									// picture configured in initImageUtil.
									imageLoader.displayImage(userInfo.getLogoUrl(),
											about_top_user_logo_ico, options);
									ForegroundColorSpan leoBlue = new ForegroundColorSpan(
											Color.parseColor("#007DBB"));
									String thank = getResources().getString(
											R.string.about_hipal_thank);
									// Every "?" in the about_hipal_thank text is replaced by the
									// nick name. The span then colours the first place that name
									// appears, from its index to that index plus its length.
									String replace = thank.replace("?",
											userInfo.getNickName());
									SpannableStringBuilder builder = new SpannableStringBuilder(
											replace);
									builder.setSpan(
											leoBlue,
											replace.indexOf(userInfo.getNickName()),
											replace.indexOf(userInfo.getNickName())
													+ userInfo.getNickName().length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									about_top_user_name_tv.setText(builder);
									// The mileage is divided by 1000, formatted with Constants.df0
									// and given a km suffix.
									about_top_user_mileage_tv
											.setText(Constants.df0
													.format(userInfo
															.getTotalMileage() / 1000)
													+ "km");
								}
							}
						} else {
							// errorCode is read only when success is false. Codes 400, 500 and 801
							// each show a fixed message, and any other code shows nothing.
							int errorCode_key = json.getInt("errorCode");
							switch (errorCode_key) {
							case 400:
								UIThreadUtils.runOnUiThread(
										AboutActivity.this, "获取数据错误");
								break;
							case 500:
								UIThreadUtils.runOnUiThread(
										AboutActivity.this, "服务器异常");
								break;
							case 801:
								UIThreadUtils.runOnUiThread(
										AboutActivity.this, "服务器获取错误");
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(AboutActivity.this,
								getResources()
										.getString(R.string.json_parse_failed));
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Ends the page record and pauses tracking; onPostResume starts both again, so the calls stay
	 * paired across every pause and resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		umanager.umengOnPageEnd(UMengManager.umengViewAboutHipal);
		umanager.umengOnPause(AboutActivity.this);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		umanager.umengOnPageStart(UMengManager.umengViewAboutHipal);
		umanager.umengOnResume(AboutActivity.this);
	}

	/**
	 * Builds and shows a share sheet. The title and text come from string resources, while the
	 * title link, image, link and site link all use AppConfig.getDefaultShareUrl(). The window's
	 * decor view is set as the view to share, fixed coordinates are attached, and the callbacks
	 * come from OneKeyShareCallback and ShareContentCustomizeDemo.
	 */
	public void invistPeople() {
		final OnekeyShare oks = new OnekeyShare();
		oks.setTitle(resource.getString(R.string.please_join_us));
		oks.setTitleUrl(AppConfig.getDefaultShareUrl());
		String shareContent = resource.getString(R.string.simple_two_steps);
		oks.setText(shareContent);
		oks.setImageUrl(AppConfig.getDefaultShareUrl());
		oks.setUrl(AppConfig.getDefaultShareUrl());
		oks.setViewToShare(getWindow().getDecorView());
		oks.setComment(getString(R.string.app_name));
		oks.setSite("site");
		oks.setSiteUrl(AppConfig.getDefaultShareUrl());
		oks.setLatitude(23.12262f);
		oks.setLongitude(113.37234f);
		oks.setSilent(false);
		oks.setCallback(new OneKeyShareCallback());
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}
	/**
	 * The same default picture stands in while loading, for an empty URI and on failure. Images
	 * are cached in memory and on disc, scaled with EXACTLY_STRETCHED and decoded as RGB_565.
	 */
	private void initImageUtil() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_male720)
				.showImageForEmptyUri(R.drawable.default_male720)
				.showImageOnFail(R.drawable.default_male720)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new FadeInBitmapDisplayer(100))
				.displayer(new RoundedBitmapDisplayer(10))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
