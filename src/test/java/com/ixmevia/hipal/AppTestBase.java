package com.ixmevia.hipal;

import android.app.Activity;
import android.content.Intent;

import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.server.ServerMain;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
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

    protected void waitFor(Class<? extends Activity> screen, long ms) {
        for (long t = 0; t < ms && !screen.isInstance(host.current()); t += 200) {
            host.settle(200);
        }
    }
}
