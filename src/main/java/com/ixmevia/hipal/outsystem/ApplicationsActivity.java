/*
 * Builds the list screen from the stored app settings, loading them first when none are held, then
 * dispatches any pending deep link once the list is in place. A tap on a row opens
 * WebApplicationActivity with that row's Application.
 */
package com.ixmevia.hipal.outsystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.helpers.ApplicationSettingsController;
import com.ixmevia.hipal.outsystem.core.WebServicesClient;
import com.ixmevia.hipal.outsystem.model.AppSettings;
import com.ixmevia.hipal.outsystem.model.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用列表（配置中的默认应用）。深度链接 openurl 在这里打开指定的网页应用。
 */
public class ApplicationsActivity extends BaseActivity {

    private List<Application> applications = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o_activity_outsystem_list);
        setupToolbar(WebServicesClient.defaultTitle);
        // Settings are loaded only when the controller holds none yet.
        if (ApplicationSettingsController.getInstance().getAppSettings() == null) {
            ApplicationSettingsController.getInstance().loadSettings(this);
        }
        loadApplications();
        // Runs after the list is filled, so the screen is already built when a pending link is
        // dispatched.
        dispatchDeepLink();
    }

    private void loadApplications() {
        AppSettings settings = ApplicationSettingsController.getInstance().getAppSettings();
        // Only the default application becomes a row, so the list has one entry or none; with
        // none, showList shows no_data.
        if (settings != null && settings.hasDefaultApplication() && settings.getDefaultApplicationUrl() != null) {
            String path = settings.getDefaultApplicationUrl();
            Application app = new Application(path, -1, path);
            app.setPath(path);
            applications.add(app);
        }
        List<String> names = new ArrayList<>();
        // names follows the order of applications, so the clicked position picks the matching
        // Application.
        for (Application app : applications) {
            names.add(app.getName());
        }
        showList(names, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ApplicationsActivity.this, WebApplicationActivity.class);
                intent.putExtra(WebApplicationActivity.EXTRA_APPLICATION, applications.get(position));
                startActivity(intent);
            }
        });
    }
}
