/*
 * Walks the login and registration screens reached from the guide pages. It covers email
 * registration through the simple settings screen, input checks shown as toasts, and refusal of a
 * taken account, a wrong password or a wrong phone code. It also covers a password reset with the
 * server's code and the third-party login buttons. The helpers toLoginScreen, login and register
 * type into the screen's fields and tap its buttons. restart builds a new Host and clears
 * Constants.uid before launching again. Expected toasts come from the app's string resources
 * through text, or are written out literally.
 */
package com.ixmevia.hipal.modules.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.GuidePage;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /** Launches the app and turns the guide pages to the login screen. */
    private void toLoginScreen() {
        launch();
        waitFor(GuidePage.class, 5000);
        // The loop runs for pages 1 to 4, giving four left swipes before the guide's button is
        // tapped.
        for (int page = 1; page < 5; page++) {
            host.swipe("left", null);
        }
        host.tap("guide_page_btn");
        waitFor(LoginOrRegisterActivity.class, 3000);
    }

    private void login(String account, String password) {
        host.type("login_et_username", account);
        host.type("login_et_password", password);
        host.tap("btn_login");
        host.settle(1000);
    }

    private void register(String account, String password, String nick) {
        host.tap("btn_register");
        host.type("register_et_username", account);
        host.type("register_et_password", password);
        host.type("register_et_nick", nick);
        host.tap("btn_register_blue");
        host.settle(1000);
    }

    private void restart() {
        // A new Host replaces the old one and the static Constants.uid is emptied. What the
        // relaunch shows therefore depends on what the app stored, not on values left in memory by
        // the previous run.
        host = new Host(System.out);
        Constants.uid = "";
        launch();
        host.settle(3000);
    }

    private static String text(int id) {
        return Host.app().getString(id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerByEmailLogOutAndLogInAgain() {
        String mail = "u" + newPhone() + "@mail.example";
        toLoginScreen();
        register(mail, "secret1", "Mailer");
        assertTrue(host.show(), host.current() instanceof SimpleSettingActivity);
        host.tap("radio_male");
        host.tap("btn_left");
        waitFor(NavigationActivity.class, 5000);
        host.tap("sport_toolbar_plus_ico");
        assertEquals("Mailer", String.valueOf(((TextView) host.find("tv_name")).getText()));

        host.tap("设置");
        host.tap("退出登录");
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);
        restart();
        // After logging out, a relaunch must still land on the login screen.
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);

        login(mail, "secret1");
        waitFor(NavigationActivity.class, 5000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);
        // The login is kept in the preferences without the typed password.
        assertEquals("", Host.app().getSharedPreferences(LoginOrRegisterActivity.LOGIN_USERINFO,
                Context.MODE_PRIVATE).getString("password", ""));
    }

    @Test
    public void emptyMalformedWrongAndTakenInputStayOnTheLoginScreen() {
        String phone = newPhone();
        toLoginScreen();
        // The checks run in order: empty account, then account without password, then the
        // five-digit "12345" refused as a phone number, then a valid but unregistered number.
        host.tap("btn_login");
        assertEquals(text(R.string.username_not_null), toast());
        host.type("login_et_username", phone);
        host.tap("btn_login");
        assertEquals(text(R.string.pass_not_null), toast());
        login("12345", "secret1");
        assertEquals(text(R.string.phone_fail), toast());
        login(phone, "secret1");
        assertEquals(text(R.string.user_is_not_register), toast());

        // "bad@" fails the email format check. Clearing the nickname then gives the empty-nickname
        // toast, and the screen must not change through either.
        register("bad@", "secret1", "Bad");
        assertEquals("邮箱格式不正确", toast());
        host.type("register_et_nick", "");
        host.tap("btn_register_blue");
        assertEquals("昵称不能为空", toast());
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);
    }

    @Test
    public void aTakenAccountAWrongPasswordAndAWrongPhoneCodeAreRefused() {
        String phone = registerAndLogin("Taken");
        host.tap("sport_toolbar_plus_ico");
        host.tap("设置");
        host.tap("退出登录");
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);

        login(phone, "wrong1");
        assertEquals(text(R.string.password_is_not_right), toast());
        register(phone, "secret1", "Again");
        assertEquals(text(R.string.username_exist), toast());
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);

        String other = newPhone();
        host.type("register_et_username", other);
        host.tap("btn_register_blue");
        waitFor(PhoneCheckActivity.class, 5000);
        // The code typed always differs from the server's last code for that number: 111111 if the
        // server's code is 000000, otherwise 000000. The check must therefore refuse it and stay
        // on PhoneCheckActivity.
        host.type("et_validate", "000000".equals(server.lastCode(other)) ? "111111" : "000000");
        host.tap("btn_ok");
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof PhoneCheckActivity);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheServersCode() {
        String phone = registerAndLogin("Forgets");
        host.tap("sport_toolbar_plus_ico");
        host.tap("设置");
        host.tap("退出登录");
        host.type("login_et_username", phone);
        host.tap("忘记密码");
        assertTrue(host.show(), host.current() instanceof ForgetPassActivity);
        host.tap("btn_get_validate_from_mail");
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof ResetPassActivity);

        // The same choice of a code that is certain to be wrong. The real code from
        // server.lastCode is typed next, so the reset succeeds only on the second try.
        host.type("et_validate_code", "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        host.type("et_new_pass", "newpass1");
        host.type("et_re_new_pass", "newpass1");
        host.tap("btn_reset_pass");
        host.settle(500);
        assertEquals(text(R.string.validata_fail), toast());
        host.type("et_validate_code", server.lastCode(phone));
        host.tap("btn_reset_pass");
        waitFor(NavigationActivity.class, 5000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);

        host.tap("sport_toolbar_plus_ico");
        host.tap("设置");
        host.tap("退出登录");
        // After the reset, the old password must be refused and the new one accepted.
        login(phone, "secret1");
        assertEquals(text(R.string.password_is_not_right), toast());
        login(phone, "newpass1");
        waitFor(NavigationActivity.class, 5000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);
    }

    @Test
    public void thirdPartyButtonsComeBackWithTheAppsOwnAnswer() {
        toLoginScreen();
        // Both buttons are answered by the app itself without leaving the login screen: a literal
        // toast for the first, and the auth_error string for the second.
        host.tap("layout_wx_login");
        assertEquals("未安装微信客户端", toast());
        host.tap("layout_sina_login");
        assertEquals(text(R.string.auth_error), toast());
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);
    }
}
