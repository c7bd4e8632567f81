package com.ixmevia.hipal.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页。"url"：地址；"title"：标题，没有时用网页标题。
 */
public class HipalWebActivity extends BasicActivity {

    WebView webView;
    ProgressBar progressBar;
    TextView toolBarTitle;

    WebViewCrazyClient webClient;
    private boolean hasTitle;

    /**
     * Messages from WebViewCrazyClient: 10 load error, 30 page title, 80 progress.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    ToastUtils.show(HipalWebActivity.this, getResources().getString(R.string.o_web_load_failed));
                    break;
                case 30:
                    if (!hasTitle && msg.obj != null) {
                        toolBarTitle.setText(msg.obj.toString());
                    }
                    break;
                case 80:
                    int progress = (Integer) msg.obj;
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_web);
        String title = getIntent().getStringExtra("title");
        hasTitle = !TextUtils.isEmpty(title);
        setupToolbar(hasTitle ? title : "");
        toolBarTitle = findView(R.id.toolBarTitle);
        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);
        webClient = new WebViewCrazyClient(this, webView, getIntent().getStringExtra("url"), handler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (webClient.waitingProgressDialog != null && webClient.waitingProgressDialog.isShowing()) {
            webClient.waitingProgressDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }
}
