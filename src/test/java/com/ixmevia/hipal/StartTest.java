package com.ixmevia.hipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.server.ServerMain;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class StartTest extends AppTestBase {
    @Test
    public void firstRunGoesThroughTheGuideToTheLoginScreen() {
        launch();
        waitFor(GuidePage.class, 4000);
        assertTrue(String.valueOf(host.current()), host.current() instanceof GuidePage);
        // Four left swipes move from the first guide page to the fifth, where guide_page_btn is
        // shown.
        for (int page = 1; page < 5; page++) {
            host.swipe("left", null);
        }
        host.tap("guide_page_btn");
        waitFor(LoginOrRegisterActivity.class, 2000);
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);
    }

    @Test
    public void aLoggedInUsersRestartOpensTheFourTabs() {
        registerAndLogin("Tabs");
        // the process ends without its screens closing; the next start keeps only what the app stored
        host = new Host(System.out);
        // Clearing the static uid means the restart can only find the login in what the app
        // stored.
        Constants.uid = "";
        launch();
        waitFor(NavigationActivity.class, 6000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);
        assertTrue(host.show(), host.find("sport_start_btn") != null);
        // The last tap leaves the tab whose tv_name must show the nick given at registration.
        host.tap("sport_toolbar_circle_ico");
        host.tap("sport_toolbar_cheats_ico");
        host.tap("sport_toolbar_plus_ico");
        assertEquals("Tabs", String.valueOf(((TextView) host.find("tv_name")).getText()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSplashPictureThatFailsToDownloadStillOpensTheFourTabs() throws Exception {
        // an operator's splash screen whose picture the server stand-in answers with 404
        Field store = ServerMain.class.getDeclaredField("store");
        // Reflection reaches the server's private store and its col method to get the splash
        // collection as a live map.
        store.setAccessible(true);
        Method col = store.getType().getDeclaredMethod("col", String.class);
        col.setAccessible(true);
        Map<String, Object> splash = (Map<String, Object>) col.invoke(store.get(server), "splash");
        // The entry's time window covers the test run, so the app treats this splash as active.
        splash.put("gone", JsonParser.parseString("{\"url\":\"http://127.0.0.1/files/gone.jpg\","
                + "\"start\":\"2000-01-01 00:00:00\",\"end\":\"2099-12-31 23:59:59\"}"));
        try {
            // signIn asserts that the home screen appears, so the test fails if the failed
            // download blocks startup.
            signIn(account("Splash"));
        } finally {
            splash.remove("gone");
        }
    }
}
