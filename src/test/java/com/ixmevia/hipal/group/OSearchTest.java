package com.ixmevia.hipal.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.activity.NavigationActivity;
import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.user.friend.FriendSearchActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The other version's search screens, started by intent: circles by keyword, users by phone. */
public class OSearchTest extends AppTestBase {

    private void startAt(Class<?> screen) {
        Intent intent = new Intent();
        intent.setClassName(Host.app(), screen.getName());
        host.start(intent);
    }

    @Test
    public void aCircleIsFoundByItsNameAndAUserByPhone() throws Exception {
        String phone = newPhone(), other = newPhone();
        String uid = register(phone, "O");
        register(other, "Walker" + other.substring(7));
        String circle = "Striders" + uid;
        post("groups/addGroup", "userId", uid, "params", new JSONObject().put("name", circle).put("slogan", "go").toString());
        startAt(HipalLoginActivity.class);
        host.type("et_account", phone);
        host.type("et_password", "secret1");
        host.tap("btn_login");
        waitFor(NavigationActivity.class, 5000);

        startAt(SearchCircleActivity.class);
        host.type("et_keyword", circle);
        host.tap("btn_search");
        assertTrue(host.show(), host.show().contains("tv_name: " + circle));

        startAt(FriendSearchActivity.class);
        host.type("et_keyword", phone); // oneself is not listed
        host.tap("btn_search");
        assertTrue(host.show(), host.show().contains("no_data"));
        host.type("et_keyword", other);
        host.tap("btn_search");
        assertTrue(host.show(), host.show().contains("Walker" + other.substring(7)));
        assertFalse(host.show(), host.show().contains("no_data"));
    }
}
