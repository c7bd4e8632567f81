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
        host.settle(5000);
        System.out.println("EXPLORE2 map=" + ((SportsMainActivity) host.current()).map + " svc=" + ((SportsMainActivity) host.current()).sportSvr + host.show());
        host.gps(39.9, 116.4);
        host.settle(2000);
        host.gps(39.901, 116.4);
        host.settle(2000);
        host.gps(39.902, 116.4);
        host.settle(2000);
        System.out.println("EXPLORE3 " + host.show());
    }
}
