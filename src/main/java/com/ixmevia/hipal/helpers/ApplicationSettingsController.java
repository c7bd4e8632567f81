/*
 * Loads a JSON settings file from a raw resource into one lazily created shared instance, and
 * answers launch questions from it. loadSettings must run before the other methods, since each of
 * them treats null settings as not configured. createLaunchIntent chooses the screen after the
 * login or hub screen. It opens either a web application screen for the default URL, which a
 * pending deep link from DeepLinkController may replace, or the applications list.
 */
package com.ixmevia.hipal.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.outsystem.ApplicationsActivity;
import com.ixmevia.hipal.outsystem.HubAppActivity;
import com.ixmevia.hipal.outsystem.LoginActivity;
import com.ixmevia.hipal.outsystem.WebApplicationActivity;
import com.ixmevia.hipal.outsystem.model.AppSettings;
import com.ixmevia.hipal.outsystem.model.Application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 *	负责加载配置文件
 */
public class ApplicationSettingsController {
	
	private static ApplicationSettingsController instance;
	
	private AppSettings appSettings;
	
	public static ApplicationSettingsController getInstance() {
		if (instance == null) {
			instance = new ApplicationSettingsController();
		}
		return instance;
	}
	
	/**
	 * Gson maps the whole file onto AppSettings. If parsing throws, the exception leaves this
	 * method after the finally block has closed the reader, and the previous settings stay as they
	 * were.
	 */
	public void loadSettings(Context context) {
		Gson gson = new Gson();
		InputStream is = context.getResources().openRawResource(R.raw.appsettings);
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		try {
			appSettings = gson.fromJson(reader, AppSettings.class);
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
	
	public boolean isConfigured() {
		return appSettings != null && appSettings.isEnabled();
	}
	
	/**
	 * For ApplicationsActivity the answer follows the skip-hub flag. For any other activity it is
	 * the same as isConfigured.
	 */
	public boolean isEnabledFor(Activity activity) {
		boolean enabled = isConfigured();
		if (enabled && activity instanceof ApplicationsActivity) {
			enabled = appSettings.isSkipHub();
		}
		return enabled;
	}
	
	public boolean isHubEnabled() {
		return isConfigured() && appSettings.isHubEnabled();
	}
	
	/**
	 * Returns null when settings are missing or disabled, when the activity is neither
	 * LoginActivity nor HubAppActivity, or when the hub screen asks while skip-hub is off.
	 */
	public Intent createLaunchIntent(Activity activity) {
		Intent result = null;
		if (isConfigured()) {
			if (activity instanceof LoginActivity) {
				if (appSettings.hasDefaultApplication() && appSettings.getDefaultApplicationUrl() != null) {
					String path = appSettings.getDefaultApplicationUrl();
					// A pending deep link replaces the default URL with its url parameter, so the
					// login screen opens the linked page instead.
					if (DeepLinkController.getInstance().isDeepLinkPending()) {
						path = DeepLinkController.getInstance().getParam("url");
					}
										
					// Backslashes become slashes, leading slashes are dropped, and the first
					// segment becomes the application name. For example, "\sales\home.aspx" gives
					// name "sales" and path "sales/home.aspx", and "/home" gives "home" for both.
					String name = path.replace("\\", "/");
					if (name.contains("/")) {
						while (name.startsWith("/")) {
							name = name.substring(1);
						}
						int i = name.indexOf("/");
						if (i > 0) {
							String firstSegment = name.substring(0, i);
							path = name;
							name = firstSegment;
						} else {
							path = name;
						}
					}
					
					Application app = new Application(name, -1, name);
					app.setPath(path);
					
					result = new Intent(activity.getApplicationContext(), 
							WebApplicationActivity.class);
					result.putExtra(WebApplicationActivity.EXTRA_APPLICATION, app);
					result.putExtra(WebApplicationActivity.EXTRA_IS_DEFAULT_APP, true);
				} else {
					result = new Intent(activity.getApplicationContext(), 
							ApplicationsActivity.class);
				}
			} else if (activity instanceof HubAppActivity) {
				// The hub screen launches onward only when skip-hub is set; otherwise result stays
				// null and the hub stays in charge.
				if (appSettings.isSkipHub()) {
					if (appSettings.hasDefaultApplication() && appSettings.getDefaultApplicationUrl() != null) {
						String path = appSettings.getDefaultApplicationUrl();
											
						String name = path.replace("\\", "/");
						if (name.contains("/")) {
							while (name.startsWith("/")) {
								name = name.substring(1);
							}
							int i = name.indexOf("/");
							if (i > 0) {
								String firstSegment = name.substring(0, i);
								path = name;
								name = firstSegment;
							} else {
								path = name;
							}
						}
						
						Application app = new Application(name, -1, name);
						app.setPath(path);
						
						result = new Intent(activity.getApplicationContext(), 
								WebApplicationActivity.class);
						result.putExtra(WebApplicationActivity.EXTRA_APPLICATION, app);
						result.putExtra(WebApplicationActivity.EXTRA_IS_DEFAULT_APP, true);
					} else {
						result = new Intent(activity.getApplicationContext(), 
								ApplicationsActivity.class);
					}
				}
			}
		}
		
		return result;
	}
	
	public AppSettings getAppSettings() {
		return appSettings;
	}

}
