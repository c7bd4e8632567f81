package com.ixmevia.hipal.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.ixmevia.hipal.CommonConstant;
import com.ixmevia.hipal.entity.WebEntity;
import com.ixmevia.hipal.entity.WebMenuEntity;
import com.ixmevia.hipal.sports.SportsMainActivity;
import com.ixmevia.hipal.utils.BugTagUtils;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.MobileUtils;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewCrazyClient extends WebViewClient {
	/**
	 * Marker in a finished page's URL; handlerUrlMenu parses the text after it as a WebMenuEntity.
	 */
	public static final String PAGE_POINT = "pagePoint=";
	public static final String AGREEMENT = "hipal://";
	public static final String TAG="WebViewCrazyClient";
	private Gson gson;
	protected Activity mActivity;
	public WaitingProgressDialog waitingProgressDialog;
	public WebView mWebView;
	private Animation mRefreshAnimation = null;
	public CommonConstant.WebStauts mWebStauts;
	public String webTitle = "";
	/**
	 * Static, so every instance shares it: set true when any page starts and false on any load
	 * error.
	 */
	public static boolean TASK_SITIATION = true;
	/**
	 * Replaced with a new empty map by every init, which drops entries left by an earlier client.
	 */
	public static Map<String, String> urlList;
	Handler handler;
	Bundle bundle = new Bundle();

	public WebViewCrazyClient(Activity activity, WebView webView,
			String webUrl,Handler handler) {
		this.handler = handler;
		init(activity, webView, webUrl);
	}
	public WebViewCrazyClient(Activity activity, WebView webView,
			String webUrl) {
		// Bound to the activity's main looper, so posted messages are handled on the UI thread.
		this.handler = new Handler(activity.getMainLooper());
		init(activity, webView, webUrl);
	}
	public void init(Activity activity, WebView webView, String webUrl) {
		// Created only once per client, so a repeated init call reuses the same dialog.
		if (waitingProgressDialog == null) {
			waitingProgressDialog = WaitingProgressDialog.getInstance(activity);
		}
		urlList = new HashMap<String, String>();
		MobileUtils.syncCookies(activity);
		mWebStauts = CommonConstant.WebStauts.START;
		gson = new Gson();
		mActivity = activity;
		mWebView = webView;
		WebSettings settings = mWebView.getSettings();
		// Registered before the loadUrl at the end of init, so the first page's callbacks already
		// reach this client.
		mWebView.setWebViewClient(this);
		String databasePath = activity.getDir("database", Context.MODE_PRIVATE)
				.getPath();
		// Enable JavaScript
		settings.setJavaScriptEnabled(true);
		// Set storage path
		settings.setDatabasePath(databasePath);
		// Set is enable storage.
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// Fit the page to the view width.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptCookie(true);
			CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
		}
		settings.setUserAgentString(MobileUtils.getUserAgent(activity));
		// With LOAD_NO_CACHE every load goes to the network rather than to the HTTP cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(false);
		settings.setDefaultTextEncodingName("UTF-8");
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				// 1024 * 1024 * 5 = 5,242,880 bytes; each time the quota is exceeded, it is raised
				// to this fixed value.
				long MAX_QUOTA = 1024 * 1024 * 5;
				quotaUpdater.updateQuota(MAX_QUOTA);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				webTitle = title;
				Message msg = handler.obtainMessage(30);
				msg.obj = webTitle;
				msg.sendToTarget();
				super.onReceivedTitle(view, title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress is posted as a boxed Integer in msg.obj, in the range 0 to 100.
				Message msg = handler.obtainMessage(80);
				msg.obj = newProgress;
				msg.sendToTarget();
				super.onProgressChanged(view, newProgress);
			}

		});
		mWebView.loadUrl(webUrl);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		try {
			if (url.startsWith(AGREEMENT)) {
				url = URLDecoder.decode(url, "UTF-8");
				String content = url.substring(AGREEMENT.length());
				WebEntity webEntity;
				try {
					webEntity = GsonUtils.parseJson(content,WebEntity.class);
				} catch (Exception e) {
					webEntity = new WebEntity();
				}
				localAction(webEntity);
				result = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The menu message is posted before the status changes to FINISH.
		handlerUrlMenu(url);
		mWebStauts = CommonConstant.WebStauts.FINISH;
		if (waitingProgressDialog != null) {
			waitingProgressDialog.dismiss();
		}
		String cookies = CookieManager.getInstance().getCookie(url);
		if (cookies != null) {

		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		mWebStauts = CommonConstant.WebStauts.START;
		TASK_SITIATION = true;
		if (waitingProgressDialog != null) {
			// The dialog shown here is dismissed in onPageFinished or onReceivedError.
			waitingProgressDialog.show();
		}
		handler.obtainMessage(50).sendToTarget();
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * This overload is only called on API 23 and later, and it can also fire for subresource
	 * failures, not just the main page.
	 */
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request,
			WebResourceError error) {
		mWebStauts = CommonConstant.WebStauts.ERROR;
		if (waitingProgressDialog != null) {
			waitingProgressDialog.dismiss();
		}
		TASK_SITIATION = false;
		Message msg = handler.obtainMessage(10);
		msg.obj = mWebStauts;
		msg.sendToTarget();
	}

	private void handlerUrlMenu(String url) {
		// Only these five escapes are undone, and %27 also becomes a double quote. For example,
		// pagePoint=%7B%22title%22%7D becomes pagePoint={"title"}.
		url = url.replace("%7B", "{").replace("%7D", "}").replace("%22", "\"")
				.replace("%27", "\"").replace("%20", " ");
		try {
			if (url.contains(PAGE_POINT)) {
				// Index 1 is the text between the first and a second marker. If nothing follows
				// the marker, split drops the trailing empty string, indexing throws, and the
				// exception is reported rather than raised.
				String[] splitUrl = url.split(PAGE_POINT);
				if (!TextUtils.isEmpty(splitUrl[1])
						&& GsonUtils.isJson(splitUrl[1])) {
					WebMenuEntity menu = GsonUtils.parseJson(splitUrl[1],WebMenuEntity.class);
					Message msg = handler
							.obtainMessage(20);
					msg.obj = menu;
					msg.sendToTarget();
				}
			}
		} catch (Exception e) {
			BugTagUtils.reportException(e);
		}
	}
	/**
	 * WebView calls in case 1 go through runOnUiThread. Types not listed fall to default and do
	 * nothing, but shouldOverrideUrlLoading still consumes the link.
	 */
	public void localAction(WebEntity webEntity) {
		switch (webEntity.getType()) {
			case 1:// go back, or exit when there is no history
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						} else {
							System.exit(0);
						}
					}
				});
			break;
			case 2:
				System.exit(0);
			break;
			case 3:
				// The current activity finishes only after SportsMainActivity starts; if GPS is
				// off, only the dialog is shown.
				if(MobileUtils.isGpsEnabled(mActivity)){
					mActivity.startActivity(new Intent(mActivity, SportsMainActivity.class));
					mActivity.finish();
				}else{
					MobileUtils.showGpsDialog(mActivity);
				}
			break;
			case 4:
				Bundle bundle_LOGIN_TYPE = new Bundle();
				// The whole entity travels in the message's Bundle under the key "webEntity".
				bundle_LOGIN_TYPE.putSerializable("webEntity", webEntity);
				Message msg_LOGIN_TYPE = handler.obtainMessage(70);
				msg_LOGIN_TYPE.setData(bundle_LOGIN_TYPE);
				msg_LOGIN_TYPE.sendToTarget();
			break;
			case 5:// 退出程序
				Intent intent = new Intent();
				intent.setAction("com.action.exist.activity");
				mActivity.sendBroadcast(intent);
			break;
			case 6:// 判断用户角色
				Message msg_IS_LOGIN = handler.obtainMessage(40);
				// Only the role is passed, as arg1; the message has no obj.
				msg_IS_LOGIN.arg1 = webEntity.getUserRole();
				msg_IS_LOGIN.sendToTarget();
			break;
			case 7:
				Message logout_notice_point= handler.obtainMessage(90);
				logout_notice_point.obj = webEntity.getContent();
				logout_notice_point.sendToTarget();
			break;
			case 20:
				// Because this case runs only for type 20, the page's hipalWebAction function is
				// called with 20.
				mWebView.loadUrl("javascript:hipalWebAction("+webEntity.getType()+")");
			break;
			default:
			break;
		}
	}
}
