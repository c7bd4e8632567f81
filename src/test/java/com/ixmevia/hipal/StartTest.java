package com.ixmevia.hipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstRunGoesThroughTheGuideToTheLoginScreen() {
        launch();
        waitFor(GuidePage.class, 4000);
        assertTrue(String.valueOf(host.current()), host.current() instanceof GuidePage);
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
        Constants.uid = "";
        launch();
        waitFor(NavigationActivity.class, 6000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);
        assertTrue(host.show(), host.find("sport_start_btn") != null);
        host.tap("sport_toolbar_circle_ico");
        host.tap("sport_toolbar_cheats_ico");
        host.tap("sport_toolbar_plus_ico");
        assertEquals("Tabs", String.valueOf(((TextView) host.find("tv_name")).getText()));
    }
}
