package com.ixmevia.hipal.outsystem;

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
import com.ixmevia.hipal.helpers.HubManagerHelper;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.outsystem.model.Application;
import com.ixmevia.hipal.utils.ToastUtils;
import com.ixmevia.hipal.web.WebViewCrazyClient;

/**
 * 网页应用：EXTRA_APPLICATION 的路径在当前服务器（没有时为 web 根地址）下打开。
 */
public class WebApplicationActivity extends BaseActivity {

    public static final String EXTRA_APPLICATION = "application";
    public static final String EXTRA_IS_DEFAULT_APP = "isDefaultApp";

    WebView webView;
    ProgressBar progressBar;
    TextView toolBarTitle;

    WebViewCrazyClient webClient;

    /**
     * Messages from WebViewCrazyClient: 10 load error, 30 page title, 80 progress.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    ToastUtils.show(WebApplicationActivity.this, getResources().getString(R.string.o_web_load_failed));
                    break;
                case 30:
                    if (msg.obj != null) {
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
        Application app = (Application) getIntent().getSerializableExtra(EXTRA_APPLICATION);
        // The default application is the whole app: it has no way back to a list.
        setupToolbar(app.getName(), !getIntent().getBooleanExtra(EXTRA_IS_DEFAULT_APP, false));
        toolBarTitle = findView(R.id.toolBarTitle);
        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);
        webClient = new WebViewCrazyClient(this, webView, buildUrl(app), handler);
    }

    private String buildUrl(Application app) {
        String path = app.getPath() == null ? "" : app.getPath();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String host = HubManagerHelper.getInstance().getCurrentHost();
        String base = TextUtils.isEmpty(host) ? AppConfig.getWebBaseUrl() : "http://" + host + "/";
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + path;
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
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (webClient.waitingProgressDialog != null && webClient.waitingProgressDialog.isShowing()) {
            webClient.waitingProgressDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }
}
