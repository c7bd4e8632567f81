package com.ixmevia.hipal.group;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.user.friend.FriendSearchActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The other version's search screens, started by intent: circles by keyword, users by phone. */
public class OSearchTest extends AppTestBase {

    @Test
    public void aCircleIsFoundByItsNameAndAUserByPhone() throws Exception {
        String phone = newPhone(), other = newPhone();
        String uid = register(phone, "O");
        register(other, "Walker" + other.substring(7));
        String circle = "Striders" + uid;
        post("groups/addGroup", "userId", uid, "params", new JSONObject().put("name", circle).put("slogan", "go").toString());
        logInToTheOtherVersion(phone);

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
