/*
 * Shows a web page in its own screen. onCreate reads a title and a URL from the launching Intent
 * under TITLE_KEY and URL_KEY. initView then binds the views, shows the title, configures the
 * WebView and loads the URL, and initListener wires the back button. A waiting dialog appears when
 * a page starts loading and is dismissed when it finishes or fails, and the back button simply
 * finishes the activity.
 */
package com.ixmevia.hipal.common;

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

/**
 * 说明：
 * 1.用于显示公共web页面
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * web view 标题key
     */
    public static String TITLE_KEY = "web_view_title_key";

    /**
     * web view url key
     */
    public static String URL_KEY = "web_view_url_key";

    // XML属性声明
    private Button public_web_view_back_btn;
    private TextView public_web_view_title;
    private WebView public_web_view_content;

    /**
     * web view 标题(默认"")
     */
    private String title = "";

    /**
     * web view url(默认"")
     */
    private String url = "";

    private WaitingProgressDialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the layout BaseActivity set, and the findViewById calls in initView depend on
        // this layout.
        setContentView(R.layout.public_web_view_activity);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, which is why initView checks
        // title and url for null as well as for empty.
        title = intent.getStringExtra(TITLE_KEY);
        url = intent.getStringExtra(URL_KEY);

        // Created before initView, so the WebViewClient callbacks that may run once loadUrl starts
        // find it non-null.
        waiting = new WaitingProgressDialog(this);
        initView();
        initListener();

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        public_web_view_back_btn = (Button) findViewById(R.id.public_web_view_back_btn);
        public_web_view_title = (TextView) findViewById(R.id.public_web_view_title);
        public_web_view_content = (WebView) findViewById(R.id.public_web_view_content);

        if (title != null && title.length() > 0) {
            public_web_view_title.setText(title);
        }

        WebSettings webSettings = public_web_view_content.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Together with the wide viewport, pages are laid out at their own width and first shown
        // zoomed out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        public_web_view_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The isShowing checks keep show and dismiss paired when a page fires several
                // start or finish events, for example on redirects.
                if (waiting != null && !waiting.isShowing()) {
                    waiting.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (waiting != null && waiting.isShowing()) {
                    waiting.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (waiting != null && waiting.isShowing()) {
                    waiting.dismiss();
                }
            }
        });

        // With no URL the WebView stays blank, but the activity still opens.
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
                this.finish();
                break;
            default:
                break;
        }

    }

}
