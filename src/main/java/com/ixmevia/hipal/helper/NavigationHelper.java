package com.ixmevia.hipal.helper;

import com.ixmevia.hipal.common.view.pathview.ArcMenu;

/**
 * Keeps the arc menu of the tab shown in the navigation screen.
 */
public class NavigationHelper {

    private static NavigationHelper instance;

    private ArcMenu arcMenu;

    public static synchronized NavigationHelper getInstance() {
        if (instance == null) {
            instance = new NavigationHelper();
        }
        return instance;
    }

    private NavigationHelper() {
    }

    public void setArcMenu(ArcMenu arcMenu) {
        this.arcMenu = arcMenu;
    }
}
