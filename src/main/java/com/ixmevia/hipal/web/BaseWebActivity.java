/*
 * Base for activities that show one web page in the o_activity_web layout. The subclass calls
 * loadUrl from its onCreate; that binds the views and creates a WebViewCrazyClient, which is given
 * the handler. The handler turns messages into a toast, the menu hook, the title and the progress
 * bar. Back navigation walks the page history before leaving, and onDestroy stops pending messages
 * and tears down the dialog and web view.
 */
package com.ixmevia.hipal.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BackActivity;
import com.ixmevia.hipal.entity.WebMenuEntity;
import com.ixmevia.hipal.utils.ToastUtils;

/**
 * 网页页面的基类（o_activity_web）：加载出错提示、进度条、网页标题（hasTitle 时保留给定的标题）；
 * 返回键先在网页里后退。
 */
public abstract class BaseWebActivity extends BackActivity {

    WebView webView;
    ProgressBar progressBar;
    TextView toolBarTitle;

    WebViewCrazyClient webClient;
    /**
     * Set by subclasses before loadUrl; when true, the page's own title never replaces the toolbar
     * title.
     */
    protected boolean hasTitle;

    /**
     * Messages from WebViewCrazyClient: 10 load error, 20 page menu, 30 page title, 80 progress.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    ToastUtils.show(BaseWebActivity.this, getResources().getString(R.string.o_web_load_failed));
                    break;
                case 20:
                    onPageMenu((WebMenuEntity) msg.obj);
                    break;
                case 30:
                    if (!hasTitle && msg.obj != null) {
                        toolBarTitle.setText(msg.obj.toString());
                    }
                    break;
                case 80:
                    // The bar hides once progress reaches 100 and shows again for any lower value,
                    // such as the next page load.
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
    }

    /**
     * Opens url in the page's web view; call after setupToolbar.
     */
    protected void loadUrl(String url) {
        // Views are bound here, not in onCreate, so the handler's title and progress cases and
        // onBackPressed rely on loadUrl having run.
        toolBarTitle = findView(R.id.toolBarTitle);
        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);
        webClient = new WebViewCrazyClient(this, webView, url, handler);
    }

    protected void onPageMenu(WebMenuEntity menu) {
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
        // Drops queued messages so none reaches the views after destruction.
        handler.removeCallbacksAndMessages(null);
        if (webClient.waitingProgressDialog != null) {
            // dismiss() lets go of the shared dialog only while it shows; onStop() releases it, and
            // with it this page, in any case.
            webClient.waitingProgressDialog.dismiss();
            webClient.waitingProgressDialog.onStop();
        }
        webView.destroy();
        super.onDestroy();
    }
}
