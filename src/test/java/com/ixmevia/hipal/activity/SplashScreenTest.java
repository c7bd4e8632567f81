/*
 * Drives the app through its screens from SplashScreen or HipalLoginActivity, as a user would, and
 * checks which activity each step ends on. The first test walks the guide pages to the login
 * screen. The second registers a fresh number, saves a profile and reaches NavigationActivity. The
 * third creates an account on the server with post, then tries an empty login, a wrong password
 * and the right one. Both tests that register take a fresh number from newPhone.
 */
package com.ixmevia.hipal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.user.UserDataActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The other version, started as the host starts it: SplashScreen, its guide, its login. */
public class SplashScreenTest extends AppTestBase {

    @Test
    public void firstStartGoesThroughTheGuideToTheLoginScreen() {
        startAt(SplashScreen.class);
        waitFor(GuidePageActivity.class, 4000);
        assertTrue(host.show(), host.current() instanceof GuidePageActivity);
        // Three left swipes move through the guide pages before guide_page_btn is tapped.
        host.swipe("left", null);
        host.swipe("left", null);
        host.swipe("left", null);
        host.tap("guide_page_btn");
        waitFor(HipalLoginActivity.class, 2000);
        assertTrue(host.show(), host.current() instanceof HipalLoginActivity);
    }

    @Test
    public void registeringLeadsToTheProfileAndSavingItToNavigation() {
        String phone = newPhone();
        startAt(HipalLoginActivity.class);
        host.tap("tv_register");
        host.type("et_account", phone);
        host.type("et_password", "secret1");
        host.type("et_nickname", "Runner O");
        host.tap("btn_login");
        waitFor(UserDataActivity.class, 5000);
        assertTrue(host.show(), host.current() instanceof UserDataActivity);
        host.type("et_height", "175");
        host.tap("btn_save");
        waitFor(NavigationActivity.class, 5000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);
        // The nickname typed at registration must appear on the navigation screen, which ties the
        // saved profile to the account just made.
        assertTrue(host.show(), host.show().contains("Runner O"));
    }

    @Test
    public void loginRefusesAWrongPasswordWithTheServersMessageAndTakesTheRightOne() throws Exception {
        String phone = newPhone();
        post("AppServices/users/register", "accountNumber", phone, "type", "1", "password", "secret1", "nickName", "O");
        startAt(HipalLoginActivity.class);
        // Login is tapped with both fields still empty, so the account_fail string is expected
        // before anything is typed.
        host.tap("btn_login");
        assertEquals(Host.app().getString(R.string.account_fail), ShadowToast.getTextOfLatestToast());
        host.type("et_account", phone);
        host.type("et_password", "wrong");
        host.tap("btn_login");
        // A refused login leaves the screen where it is, so the test settles rather than waiting
        // for an activity. It then checks that HipalLoginActivity is still current and that the
        // toast carries the server's own message.
        host.settle(3000);
        assertTrue(host.show(), host.current() instanceof HipalLoginActivity);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        host.type("et_password", "secret1");
        host.tap("btn_login");
        waitFor(NavigationActivity.class, 5000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);
    }
}
