package com.ixmevia.hipal;

import android.app.Activity;
import android.content.Intent;

import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.host.Host;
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

    protected void waitFor(Class<? extends Activity> screen, long ms) {
        for (long t = 0; t < ms && !screen.isInstance(host.current()); t += 200) {
            host.settle(200);
        }
    }
}
