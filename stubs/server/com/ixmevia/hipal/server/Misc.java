// Server stand-in for the app's backend: start-up calls. The system config that points the old
// code's base URL at this server, splash screens and app versions (kept in the data folder's
// "splash" and "appVersions" collections; none until an operator adds some), and weather, which
// needs an outside service this machine lacks: the weather call answers that it is unavailable (the
// new stack reads data[0] of any successful reply), the AQI list stays empty.
package com.ixmevia.hipal.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.ixmevia.hipal.server.ServerMain.err;
import static com.ixmevia.hipal.server.ServerMain.ok;
import static com.ixmevia.hipal.server.ServerMain.okList;
import static com.ixmevia.hipal.server.Store.obj;
import static com.ixmevia.hipal.server.Store.str;

class Misc {

    private final ServerMain s;

    Misc(ServerMain s) {
        this.s = s;
        s.route("sysconfig/getSysConfig", this::sysConfig);
        s.route("splashScreens/getSplashScreen", this::splash);
        s.route("app/getUpdateVersion", this::version);
        s.route("aqi/getWeather", r -> err(503, "weather service unavailable"));
        s.route("aqi/queryAqi", r -> okList(new ArrayList<>()));
    }

    private JsonElement sysConfig(ServerMain.Req r) {
        String port = ServerMain.mqttUrl().replaceAll(".*:(\\d+)$", "$1");
        return ok(obj("restfulUrl", s.base(), "mqttAddress", "tcp://lb-mq.fitness-app.example:" + port,
                "envType", r.str("env_type")));
    }

    private JsonElement splash(ServerMain.Req r) {
        long now = System.currentTimeMillis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sp : s.store.all("splash")) {
            long end = Store.time(str(sp, "end"));
            if (end < 0 || end >= now) {
                list.add(sp);
            }
        }
        return okList(list);
    }

    /** Compares dotted versions numerically ("1.10" > "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private JsonElement version(ServerMain.Req r) {
        String sysType = r.str("sysType").isEmpty() ? "0" : r.str("sysType");
        JsonObject best = null;
        for (JsonObject v : s.store.all("appVersions")) {
            if (sysType.equals(str(v, "sysType")) && compare(str(v, "version"), r.str("version")) > 0
                    && (best == null || compare(str(v, "version"), str(best, "version")) > 0)) {
                best = v;
            }
        }
        return best == null ? okList(new ArrayList<>()) : ok(best);
    }
}
