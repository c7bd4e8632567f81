/*
 * Shows the same kind of web page as CommonWebViewActivity, with the same Intent keys and layout,
 * but is meant to be started for a result: the back button returns RESULT_OK with an empty Intent
 * before finishing. Every link is loaded inside this WebView, and the waiting dialog is not shown
 * when a page starts loading. WebView timers are paused in onPause and resumed in onResume and
 * onDestroy.
 */
package com.ixmevia.hipal.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;

/**
 * 说明：
 * 1.用于显示公共web页面，返回时设置结果
 */
public class CommonWebViewResultActivity extends BaseActivity implements View.OnClickListener {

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
        setContentView(R.layout.public_web_view_activity);

        Intent intent = getIntent();
        title = intent.getStringExtra(TITLE_KEY);
        // Either value may be null when the caller leaves the extra out, and initView tests both
        // before using them.
        url = intent.getStringExtra(URL_KEY);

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
        // These settings differ from CommonWebViewActivity: a higher render priority, and no
        // on-screen zoom buttons, while pinch zoom stays on through setBuiltInZoomControls.
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        public_web_view_content.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // 加载开始时不显示等待框
                if (waiting != null && !waiting.isShowing()) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Guarded by isShowing, so repeated finish or error events do not dismiss the
                // dialog twice.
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

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps each navigation inside this
                // WebView instead of letting the system hand it to another app such as a browser.
                public_web_view_content.loadUrl(url);
                return true;
            }
        });
        public_web_view_content.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);


            }

        });
        // The URL is loaded last, after both clients are installed, so the first page already goes
        // through them.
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
                // The result carries no extras. Callers only learn that the page was left with the
                // back button, since leaving with the system back key gives the default
                // RESULT_CANCELED.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers acts on every WebView in the process, not just this one. onResume and
        // onDestroy must resume them.
        public_web_view_content.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // Resuming before super.onDestroy means the process-wide timers are not left paused when
        // this activity is destroyed after onPause.
        public_web_view_content.resumeTimers();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the pauseTimers call from onPause, and also runs on first start, when nothing was
        // paused.
        public_web_view_content.resumeTimers();
    }
}
