/*
 * Screen that shows a web page whose title and address arrive as intent extras under TITLE_KEY and
 * URL_KEY. onCreate reads both extras and builds the waiting dialog, then calls initView, which
 * applies the title, configures the WebView and starts the load, and then initListener, which
 * makes the back button finish the screen. The WebViewClient shows the dialog when a page starts
 * loading and hides it when the page finishes or fails.
 */
package com.ixmevia.hipal.publics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

public class PublicWebViewActivity extends BaseActivity implements
		View.OnClickListener {

	private Button public_web_view_back_btn;
	private TextView public_web_view_title;
	private WebView public_web_view_content;
	private WaitingProgressDialog waiting;

	public static String TITLE_KEY = "web_view_title_key";
	public static String URL_KEY = "web_view_url_key";
	private String title = "";
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the base layout that BaseActivity.onCreate set; the super call is still needed
		// because it registers this activity in the application's list.
		setContentView(R.layout.public_web_view_activity);

		Intent intent = getIntent();
		title = intent.getStringExtra(TITLE_KEY);
		url = intent.getStringExtra(URL_KEY);
		// The dialog is built before initView, so it already exists when the WebViewClient
		// callbacks first run.
		waiting = new WaitingProgressDialog(this);

		// initView must run first, because initListener uses the back button that initView looks
		// up.
		initView();
		initListener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		public_web_view_back_btn = (Button) findViewById(R.id.public_web_view_back_btn);
		public_web_view_title = (TextView) findViewById(R.id.public_web_view_title);
		public_web_view_content = (WebView) findViewById(R.id.public_web_view_content);

		// A null or empty title leaves the layout's own title text in place.
		if (title != null && title.length() > 0) {
			public_web_view_title.setText(title);
		}

		WebSettings settings = public_web_view_content.getSettings();
		settings.setJavaScriptEnabled(true);// 设置支持JavaScript
		settings.setBuiltInZoomControls(true);// 显示放大缩小 controler
		// Together with the wide viewport below, this lays the page out at its own viewport width
		// and zooms out so it fits the screen.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		public_web_view_content.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The isShowing checks stop a second onPageStarted, for example on a redirect,
				// from showing the dialog again.
				if (waiting != null && !waiting.isShowing()) {
					waiting.show();
				}
			};

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (waiting != null && waiting.isShowing()) {
					waiting.dismiss();
				}
			};

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// An error may be followed by onPageFinished; the isShowing check means the second
				// call finds the dialog hidden and does nothing.
				if (waiting != null && waiting.isShowing()) {
					waiting.dismiss();
				}
			};

		});

		// With a null or empty URL nothing is loaded, the dialog never appears, and the view stays
		// blank.
		if (url != null && url.length() > 0) {
			public_web_view_content.loadUrl(url);
		}

	}

	@Override
	public void initListener() {
		public_web_view_back_btn.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object[] objects) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_web_view_back_btn:
			finish();
			break;
		}
	}

}
