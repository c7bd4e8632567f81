package com.ixmevia.hipal;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.account.PhoneCheckActivity;
import com.ixmevia.hipal.modules.person.PersonInfoActivity;
import com.ixmevia.hipal.utils.AccountParseJson;
import com.ixmevia.hipal.utils.VersonUtils;
import com.ixmevia.hipal.server.ServerMain;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs the app under the host against the server stand-in, which starts once for the test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ServerMain server;
    private static final AtomicInteger SEQ = new AtomicInteger();
    protected Host host;

    @Before
    public void startServerAndHost() throws IOException {
        synchronized (AppTestBase.class) {
            if (server == null) {
                server = ServerMain.start(Files.createTempDirectory("hipal-server").toFile(), 80, 8080);
            }
        }
        host = new Host(System.out);
    }

    /** Starts the app from its launcher activity. */
    protected Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(Host.app(), LoadingActivity.class.getName());
        return host.start(intent);
    }

    /** A phone number no other test has used in this run. */
    protected static String newPhone() {
        return "139" + String.format("%08d", (System.currentTimeMillis() / 1000 % 100000) * 1000 + SEQ.incrementAndGet());
    }

    /** A form POST to the server stand-in, as the app makes them; the reply's text. */
    protected static String post(String path, String... keysAndValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A new account registered on the server, left logged in the way the app keeps a login (the user in
     * the "userinfo" preferences, the uid saved, the guide seen), so launch() goes to the main screen.
     */
    protected String loggedIn(String phone) throws Exception {
        JSONObject user = new JSONObject(post("users/register", "accountNumber", phone, "type", "1",
                "password", "secret1", "nickName", "Runner" + phone.substring(7), "locale", "zh_CN"))
                .getJSONArray("data").getJSONObject(0);
        AccountParseJson.parseUserJson(Host.app(), new UserInfo(), user);
        UserLoginHelper.saveUidToLocal(user.getString("userId"), Host.app());
        VersonUtils.setFirstLogin(Host.app());
        return user.getString("userId");
    }

    /** Registers an account on the server as the registration screen does; gives its user id. */
    protected static String register(String phone, String nick) throws Exception {
        return new JSONObject(post("users/register", "accountNumber", phone, "password", "secret1", "nickName", nick,
                "type", "1")).getJSONArray("data").getJSONObject(0).getString("userId");
    }

    /** A new account with this nick registered on the server; gives its phone number. */
    protected static String account(String nick) throws Exception {
        String phone = newPhone();
        register(phone, nick);
        return phone;
    }

    /**
     * Logs in as the account of this phone (password "secret1"), kept the way LoadingActivity restores a
     * login, with Constants.uid set; gives its user id.
     */
    protected static String logInAs(String phone) throws Exception {
        JSONObject u = new JSONObject(post("users/login", "accountNumber", phone, "password", "secret1"))
                .getJSONArray("data").getJSONObject(0);
        AccountParseJson.parseUserJson(Host.app(), new UserInfo(), u);
        UserLoginHelper.saveUidToLocal(u.getString("userId"), Host.app());
        VersonUtils.setFirstLogin(Host.app());
        Constants.uid = u.getString("userId");
        return Constants.uid;
    }

    /**
     * A new user made through the app's own screens, from launch() to NavigationActivity: the guide, the
     * register form (phone, password "secret1", nick), PhoneCheckActivity with the server's code and the
     * first profile data (height 175 cm) on PersonInfoActivity. Returns the phone number used.
     */
    protected String registerAndLogin(String nick) {
        String phone = newPhone();
        launch();
        waitFor(GuidePage.class, 5000);
        for (int i = 0; i < 4 && host.current() instanceof GuidePage; i++) {
            host.swipe("left", null);
        }
        host.tap("guide_page_btn");
        waitFor(LoginOrRegisterActivity.class, 3000);
        host.tap("btn_register");
        host.type("register_et_username", phone);
        host.type("register_et_password", "secret1");
        host.type("register_et_nick", nick);
        host.tap("btn_register_blue");
        waitFor(PhoneCheckActivity.class, 5000);
        for (int t = 0; t < 5000 && server.lastCode(phone) == null; t += 200) {
            host.settle(200);
        }
        host.type("et_validate", server.lastCode(phone));
        host.tap("btn_ok");
        waitFor(PersonInfoActivity.class, 5000);
        host.tap("身高");
        host.pick("numberPicker_single", 175);
        host.tap("btnOk");
        host.tap("btn_left");
        waitFor(NavigationActivity.class, 5000);
        host.settle(1000);
        return phone;
    }

    /** Starts a declared screen of the app by its class, as the host's start command does. */
    protected void startAt(Class<?> screen) {
        host.start(new Intent().setClassName(Host.app(), screen.getName()));
    }

    /** Logs in to the other version through its login screen (password "secret1"), up to its NavigationActivity. */
    protected void logInToTheOtherVersion(String phone) {
        startAt(HipalLoginActivity.class);
        host.type("et_account", phone);
        host.type("et_password", "secret1");
        host.tap("btn_login");
        waitFor(com.ixmevia.hipal.activity.NavigationActivity.class, 5000);
    }

    protected void waitFor(Class<? extends Activity> screen, long ms) {
        for (long t = 0; t < ms && !screen.isInstance(host.current()); t += 200) {
            host.settle(200);
        }
    }

    /** Lets the app work until a view with this id or text shows (at most 5 s). */
    protected void see(String target) {
        for (int t = 0; t < 5000 && host.find(target) == null; t += 200) {
            host.settle(200);
        }
    }

    /** Logs in (the app keeps the login reply as the login screen does) and starts the app up to its home screen. */
    protected void signIn(String phone) throws Exception {
        JSONObject j = new JSONObject(post("users/login", "accountNumber", phone, "password", "secret1", "type", "1"));
        VersonUtils.setFirstLogin(Host.app());
        UserLoginHelper.parseCompanyLoginJson(j, Host.app());
        launch();
        waitFor(NavigationActivity.class, 8000);
        assertTrue(host.show(), host.current() instanceof NavigationActivity);
        host.settle(2000);
    }

    /** Goes back to the home screen and logs out through the person tab's settings. */
    protected void logout() {
        for (int i = 0; i < 5 && !(host.current() instanceof NavigationActivity); i++) {
            host.back();
        }
        host.tap("sport_toolbar_plus_btn");
        host.tap("person_setting_bg");
        host.tap("person_setting_logoff_bg");
        waitFor(LoginOrRegisterActivity.class, 3000);
        assertTrue(host.show(), host.current() instanceof LoginOrRegisterActivity);
    }
}
