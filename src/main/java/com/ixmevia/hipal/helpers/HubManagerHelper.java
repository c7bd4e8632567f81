package com.ixmevia.hipal.helpers;

/**
 * The state of the application hub: its title, whether it is enabled, and the host a deep link
 * points it at.
 */
public class HubManagerHelper {

    private static HubManagerHelper instance;

    private String title;
    private boolean enabled;
    private String currentHost;

    public static synchronized HubManagerHelper getInstance() {
        if (instance == null) {
            instance = new HubManagerHelper();
        }
        return instance;
    }

    private HubManagerHelper() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    public String getCurrentHost() {
        return currentHost;
    }
}
