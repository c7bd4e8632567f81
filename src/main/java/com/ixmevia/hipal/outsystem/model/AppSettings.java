/*
 * Plain holder for startup switches and addresses. It has only getters, so every value comes from
 * the JSON reading, and a key missing there leaves false or null.
 */
package com.ixmevia.hipal.outsystem.model;

/**
 * 应用配置，Gson 从 res/raw/appsettings 读入，字段名就是其中的键。
 */
public class AppSettings {

	private boolean enabled;
	private String splashUrl;
	private boolean hubEnabled;
	private boolean skipHub;
	private boolean hasDefaultApplication;
	private String defaultApplicationUrl;

	public boolean isEnabled() {
		return enabled;
	}

	public String getSplashUrl() {
		return splashUrl;
	}

	public boolean isHubEnabled() {
		return hubEnabled;
	}

	public boolean isSkipHub() {
		return skipHub;
	}

	public boolean hasDefaultApplication() {
		return hasDefaultApplication;
	}

	public String getDefaultApplicationUrl() {
		return defaultApplicationUrl;
	}
}
