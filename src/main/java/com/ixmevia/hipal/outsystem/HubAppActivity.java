/*
 * Decides where the app starts: when the settings controller provides a launch intent, that screen
 * opens and this one finishes; otherwise a pending deep link is dispatched and the saved hubs are
 * listed. Tapping a hub stores its title, host and enabled flag in HubManagerHelper and then opens
 * LoginActivity with the hub's saved credentials.
 */
package com.ixmevia.hipal.outsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.helpers.ApplicationSettingsController;
import com.ixmevia.hipal.helpers.HubManagerHelper;
import com.ixmevia.hipal.outsystem.core.DatabaseHandler;
import com.ixmevia.hipal.outsystem.core.WebServicesClient;
import com.ixmevia.hipal.outsystem.model.HubApplicationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心：保存过的服务器列表。深度链接指定服务器时直接进入登录。
 */
public class HubAppActivity extends BaseActivity {

    /**
     * Read right after dispatchDeepLink; when true, LoginActivity opens while the hub list is
     * still loaded beneath it.
     */
    public boolean deepLinkHandled = false;

    private List<HubApplicationModel> hubs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_outsystem_list);
        setupToolbar(WebServicesClient.defaultTitle);
        // Settings are loaded only when not yet configured, before the launch intent is asked for.
        if (!ApplicationSettingsController.getInstance().isConfigured()) {
            ApplicationSettingsController.getInstance().loadSettings(this);
        }
        Intent launch = ApplicationSettingsController.getInstance().createLaunchIntent(this);
        // The return skips the deep link and the list, since this screen is closing.
        if (launch != null) {
            startActivity(launch);
            finish();
            return;
        }
        dispatchDeepLink();
        if (deepLinkHandled) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        loadHubs();
    }

    private void loadHubs() {
        // The list is replaced by the stored hubs, so the titles and the click handler's position
        // both index the same rows.
        hubs = new DatabaseHandler(this).getApplications();
        List<String> titles = new ArrayList<>();
        for (HubApplicationModel hub : hubs) {
            titles.add(hub.getTitle());
        }
        showList(titles, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HubApplicationModel hub = hubs.get(position);
                // HubManagerHelper is set before LoginActivity starts, so the chosen hub's host is
                // in place when the login screen opens.
                HubManagerHelper.getInstance().setTitle(hub.getTitle());
                HubManagerHelper.getInstance().setCurrentHost(hub.getLink());
                HubManagerHelper.getInstance().setEnabled(hub.isEnabled());
                // The hub row keeps the last user name (summary) and password (imageUrl).
                Intent intent = new Intent(HubAppActivity.this, LoginActivity.class);
                intent.putExtra(LoginActivity.EXTRA_USERNAME, hub.getSummary());
                intent.putExtra(LoginActivity.EXTRA_PASSWORD, hub.getImageUrl());
                startActivity(intent);
            }
        });
    }
}
