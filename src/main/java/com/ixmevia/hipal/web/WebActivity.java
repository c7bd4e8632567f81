package com.ixmevia.hipal.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.BasicActivity;
import com.ixmevia.hipal.entity.ActivityEntity;
import com.ixmevia.hipal.entity.WebMenuEntity;
import com.ixmevia.hipal.http.AccountAPI;
import com.ixmevia.hipal.utils.GsonUtils;
import com.ixmevia.hipal.utils.JsonUtils;
import com.ixmevia.hipal.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 活动网页。"URL"、"title"、"isActive"、"ActivityEntity"（JSON）。网页通过 pagePoint 菜单打开导出排名与
 * 导出报告到邮箱。没有 "URL" 时（从用户详情返回）重新打开上一次的网页。
 */
public class WebActivity extends BasicActivity {

    private static final int MENU_EXPORT = 1;
    private static final int MENU_REPORT = 2;

    private static String lastUrl;
    private static String lastTitle;
    private static String lastEntity;

    WebView webView;
    ProgressBar progressBar;
    TextView toolBarTitle;

    WebViewCrazyClient webClient;
    private String url;
    private ActivityEntity activityEntity;
    private WebMenuEntity menuEntity;
    private boolean hasTitle;

    /**
     * Messages from WebViewCrazyClient: 10 load error, 20 page menu, 30 page title, 80 progress.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    ToastUtils.show(WebActivity.this, getResources().getString(R.string.o_web_load_failed));
                    break;
                case 20:
                    menuEntity = (WebMenuEntity) msg.obj;
                    supportInvalidateOptionsMenu();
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
        url = getIntent().getStringExtra("URL");
        String title = getIntent().getStringExtra("title");
        String entityJson = getIntent().getStringExtra("ActivityEntity");
        if (TextUtils.isEmpty(url)) {
            url = lastUrl;
            title = lastTitle;
            entityJson = lastEntity;
        } else {
            lastUrl = url;
            lastTitle = title;
            lastEntity = entityJson;
        }
        if (getIntent().getBooleanExtra("isActive", false) || !TextUtils.isEmpty(entityJson)) {
            activityEntity = GsonUtils.parseJson(entityJson, ActivityEntity.class);
        }
        hasTitle = !TextUtils.isEmpty(title);
        setupToolbar(hasTitle ? title : "");
        toolBarTitle = findView(R.id.toolBarTitle);
        webView = findView(R.id.webView);
        progressBar = findView(R.id.progressBar);
        webClient = new WebViewCrazyClient(this, webView, url, handler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuEntity != null && activityEntity != null && !TextUtils.isEmpty(activityEntity.getEventId())) {
            if (menuEntity.getShowExport() == 1) {
                menu.add(0, MENU_EXPORT, 0, R.string.o_web_export_rank);
            }
            if (!TextUtils.isEmpty(menuEntity.getEventReportExport())) {
                menu.add(0, MENU_REPORT, 0, R.string.o_web_export_report);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String userId = ApplicationOutsystems.getInstance().getUserInfo().getUserId();
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case MENU_EXPORT:
                // eventCloudHub/exportRank
                showProgressDialog();
                AccountAPI.getEventDetail(this, userId, activityEntity.getEventId(), exportListener);
                break;
            case MENU_REPORT:
                // eventReport/exportToEmail
                showProgressDialog();
                AccountAPI.shareEvent(this, userId, activityEntity.getEventId(), menuEntity.getEventReportExport(), exportListener);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private final Response.Listener<String> exportListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            dismissProgressDialog();
            if (TextUtils.isEmpty(response)) {
                ToastUtils.show(WebActivity.this, getResources().getString(R.string.ask_failed));
            } else if (JsonUtils.getErrorCode(response) != 200) {
                ToastUtils.show(WebActivity.this, JsonUtils.getErrorMessage(response));
            } else {
                ToastUtils.show(WebActivity.this, getResources().getString(R.string.o_web_export_sent));
            }
        }
    };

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
