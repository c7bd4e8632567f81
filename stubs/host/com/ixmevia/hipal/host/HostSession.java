// One run of the app under Robolectric, the host of this project: started by HostMain, not a test.
package com.ixmevia.hipal.host;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HostSession {
    @Test
    public void run() throws Exception {
        String activity = System.getProperty("host.activity", "com.ixmevia.hipal.LoadingActivity");
        String script = System.getProperty("host.input", "");
        Host host = new Host(System.out);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(Host.app(), activity);
        if (activity.endsWith("LoadingActivity")) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        host.start(intent);
        host.run(new BufferedReader(script.isEmpty() ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script)));
    }
}
