/*
 * Event web page that can add export actions to its options menu. onCreate takes the URL, title
 * and event JSON from the intent. When no URL is given, it takes them from static fields holding
 * the last launch's values. The page's menu message reaches onPageMenu, which rebuilds the options
 * menu, and the chosen item sends an export request whose reply is shown as a toast.
 */
package com.ixmevia.hipal.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Response;
import com.ixmevia.hipal.ApplicationOutsystems;
import com.ixmevia.hipal.R;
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
public class WebActivity extends BaseWebActivity {

    private static final int MENU_EXPORT = 1;
    private static final int MENU_REPORT = 2;

    /**
     * Static, so shared by every instance in the process; they stay null until a launch with a
     * URL.
     */
    private static String lastUrl;
    private static String lastTitle;
    private static String lastEntity;

    private String url;
    private ActivityEntity activityEntity;
    private WebMenuEntity menuEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("URL");
        String title = getIntent().getStringExtra("title");
        String entityJson = getIntent().getStringExtra("ActivityEntity");
        // Any launch with a URL overwrites all three saved values, including with a null title or
        // entity.
        if (TextUtils.isEmpty(url)) {
            url = lastUrl;
            title = lastTitle;
            entityJson = lastEntity;
        } else {
            lastUrl = url;
            lastTitle = title;
            lastEntity = entityJson;
        }
        // The entity is parsed when isActive is set or when JSON is present.
        if (getIntent().getBooleanExtra("isActive", false) || !TextUtils.isEmpty(entityJson)) {
            activityEntity = GsonUtils.parseJson(entityJson, ActivityEntity.class);
        }
        hasTitle = !TextUtils.isEmpty(title);
        setupToolbar(hasTitle ? title : "");
        loadUrl(url);
    }

    @Override
    protected void onPageMenu(WebMenuEntity menu) {
        menuEntity = menu;
        // Makes the system call onCreateOptionsMenu again with the new menu data.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both items need the page's menu data and an event id. The rank export also needs
        // showExport to be 1; the report needs a non-empty report value, which is sent with its
        // request.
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

    /**
     * Shared by both menu actions. The progress dialog closes on every reply. An empty reply shows
     * the generic failure text, an error code other than 200 shows the server's message, and
     * anything else confirms the export was sent.
     */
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
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
