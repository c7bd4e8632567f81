// Starts the app under Robolectric as the host would: `HostMain [activity class] [command file]`.
package com.ixmevia.hipal.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class HostMain {
    public static void main(String[] args) {
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("host.activity", args[0]);
        }
        if (args.length > 1) {
            System.setProperty("host.input", args[1]);
        }
        Result r = new JUnitCore().run(HostSession.class);
        for (Failure f : r.getFailures()) {
            System.out.println("(host) stopped: " + f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
