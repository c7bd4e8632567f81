package com.ixmevia.hipal;

import static org.junit.Assert.assertTrue;

import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstRunGoesThroughTheGuideToTheLoginScreen() {
        launch();
        waitFor(GuidePage.class, 4000);
        assertTrue(String.valueOf(host.current()), host.current() instanceof GuidePage);
        host.tap("guide_page_btn");
        waitFor(LoginOrRegisterActivity.class, 2000);
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);
    }
}
