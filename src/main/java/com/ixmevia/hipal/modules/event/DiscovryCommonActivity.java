/*
 * Shows a web page in the app under a caller-given title, with a waiting dialog while pages load.
 * onCreate reads the title and url extras and creates the dialog before initView, because the page
 * client set there uses both. Back, from the button or the device key, steps through the page
 * history and closes the screen only when there is no page to go back to.
 */
package com.ixmevia.hipal.modules.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

/**
 * 发现页的公共网页（运动装备、运动商城…）：显示调用者传来的 "title" 和 "url"。
 * Links of the page open inside this screen, and back goes through the page history first.
 */
public class DiscovryCommonActivity extends BaseActivity implements View.OnClickListener {

	private Button discovry_common_back_btn;
	private TextView discovry_common_title_tv;
	private WebView discovry_common_webview;

	private String title;
	private String url;
	private WaitingProgressDialog waiting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovry_common_activity);
		Intent intent = getIntent();
		// Either extra may be absent. A null title leaves the layout's text, and a null or empty
		// url loads nothing.
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		waiting = new WaitingProgressDialog(this);
		initView();
		initListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		super.initView();
		discovry_common_back_btn = (Button) findViewById(R.id.discovry_common_back_btn);
		discovry_common_title_tv = (TextView) findViewById(R.id.discovry_common_title_tv);
		discovry_common_webview = (WebView) findViewById(R.id.discovry_common_webview);
		if (title != null) {
			discovry_common_title_tv.setText(title);
		}
		WebSettings webSettings = discovry_common_webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// A wide viewport with overview mode lays pages out at their own width and zooms them out
		// to fit.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		discovry_common_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog is not shown on a closing screen, and it is not shown twice when a
				// load starts again while it is already up.
				if (!isFinishing() && !waiting.isShowing()) {
					waiting.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (waiting.isShowing()) {
					waiting.dismiss();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A failed load also closes the dialog.
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (waiting.isShowing()) {
					waiting.dismiss();
				}
			}
		});
		if (url != null && url.length() > 0) {
			discovry_common_webview.loadUrl(url);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		discovry_common_back_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discovry_common_back_btn:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the screen closes only through goBack's finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 网页能后退时先后退，否则关闭页面
	 */
	private void goBack() {
		if (discovry_common_webview.canGoBack()) {
			discovry_common_webview.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (waiting.isShowing()) {
			waiting.dismiss();
		}
		// Releases the WebView. It must not be used after this call.
		discovry_common_webview.destroy();
		super.onDestroy();
	}
}
