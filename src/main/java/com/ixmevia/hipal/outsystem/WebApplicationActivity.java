/*
 * Opens one hub application in the web view. The Application passed in the intent supplies the
 * toolbar title, and buildUrl turns its path into the page address.
 */
package com.ixmevia.hipal.outsystem;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixmevia.hipal.helpers.HubManagerHelper;
import com.ixmevia.hipal.http.AppConfig;
import com.ixmevia.hipal.outsystem.model.Application;
import com.ixmevia.hipal.web.BaseWebActivity;

/**
 * 网页应用：EXTRA_APPLICATION 的路径在当前服务器（没有时为 web 根地址）下打开。
 */
public class WebApplicationActivity extends BaseWebActivity {

    public static final String EXTRA_APPLICATION = "application";
    public static final String EXTRA_IS_DEFAULT_APP = "isDefaultApp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application app = (Application) getIntent().getSerializableExtra(EXTRA_APPLICATION);
        // The default application is the whole app: it has no way back to a list.
        setupToolbar(app.getName(), !getIntent().getBooleanExtra(EXTRA_IS_DEFAULT_APP, false));
        loadUrl(buildUrl(app));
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
}
