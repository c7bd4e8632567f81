package com.ixmevia.hipal.sports;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.host.Host;

import org.junit.Test;

public class OWorkoutTest extends AppTestBase {

    private void startAt(Class<?> screen) {
        Intent intent = new Intent();
        intent.setClassName(Host.app(), screen.getName());
        host.start(intent);
    }

    @Test
    public void explore() throws Exception {
        String phone = newPhone();
        post("AppServices/users/register", "accountNumber", phone, "type", "1", "password", "secret1", "nickName", "O");
        startAt(HipalLoginActivity.class);
        host.type("et_account", phone);
        host.type("et_password", "secret1");
        host.tap("btn_login");
        waitFor(NavigationActivity.class, 5000);
        startAt(SportsMainActivity.class);
        host.settle(3000);
        System.out.println("EXPLORE1 " + host.show());
        host.tap("@screen");
        host.settle(6000);
        SportsMainActivity a = (SportsMainActivity) host.current();
        System.out.println("EXPLORE2 map=" + a.map + " svc=" + a.sportSvr + host.show());
        for (int k = 0; k < 8; k++) {
            host.gps(39.9 + k * 0.0001, 116.4);
            host.settle(3000);
        }
        System.out.println("EXPLORE3 map=" + a.map + " svc=" + a.sportSvr + " paused=" + a.sportSvr.isPaused() + " t=" + com.ixmevia.hipal.entity.TimerEvent.getSingleton().getTimeCount() + " d=" + a.sportSvr.distance + host.show());
        host.swipe("right", "sportViewPager");
        System.out.println("EXPLORE4 " + host.show());
        host.tap("btnSportEnd");
        System.out.println("EXPLORE5 " + host.show());
        host.tap("tv_positive");
        host.settle(5000);
        System.out.println("EXPLORE6 " + host.show());
    }
}
