/*
 * Starts the circle search, user search, place and circle-data screens directly, with startAt or
 * an Intent, after logging in through logInToTheOtherVersion. Results are checked in the host's
 * screen dump or in the activity's own fields. Circles are made on the server with
 * groups/addGroup. The place tests pass a CircleEntity extra and read circleEntity back from
 * GroupPlacceActivity. The two map cases differ in whether host.gps has been given a position. The
 * logo test polls the activity's logoChanged flag until the upload has gone through.
 */
package com.ixmevia.hipal.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.entity.CircleEntity;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.user.friend.FriendSearchActivity;

import org.json.JSONObject;
import org.junit.Test;

/** The other version's search screens, started by intent: circles by keyword, users by phone; and a circle's place on the map. */
public class OSearchTest extends AppTestBase {

    @Test
    public void aCircleIsFoundByItsNameAndAUserByPhone() throws Exception {
        String phone = newPhone(), other = newPhone();
        String uid = register(phone, "O");
        // The nickname ends with the other number's digits from index 7 on, so it differs between
        // tests and can be looked for on screen.
        register(other, "Walker" + other.substring(7));
        // The circle name carries the new user's id, so the keyword search matches this test's
        // circle rather than one made by another test.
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
        // Searching for one's own number must show the no_data view.
        assertTrue(host.show(), host.show().contains("no_data"));
        host.type("et_keyword", other);
        host.tap("btn_search");
        assertTrue(host.show(), host.show().contains("Walker" + other.substring(7)));
        assertFalse(host.show(), host.show().contains("no_data"));
    }

    @Test
    public void aCirclesPlaceIsShownAndPickedOnTheMapOutsideChina() throws Exception {
        logInToTheOtherVersion(account("O"));
        // no position saved on this device: the Google map
        CircleEntity circle = new CircleEntity();
        circle.setBase("Harbour Road");
        circle.setLat("22.28");
        circle.setLng("114.16");
        host.start(new Intent(Host.app(), GroupPlacceActivity.class).putExtra("circleEntity", circle).putExtra("type", 1));
        host.settle(1000);
        assertTrue(host.show(), host.show().contains("input (edit): Harbour Road"));
        GroupPlacceActivity place = (GroupPlacceActivity) host.current();
        // The latitude is kept as the same string that was passed in, not as a parsed number.
        assertEquals("the stored place is kept", "22.28", place.circleEntity.getLat());

        host.start(new Intent(Host.app(), GroupPlacceActivity.class).putExtra("circleEntity", new CircleEntity()));
        host.settle(1000);
        place = (GroupPlacceActivity) host.current();
        // The entity passed in had no latitude, so a non-null latitude after the click can only
        // have come from the map.
        place.findViewById(com.ixmevia.hipal.R.id.map).performClick(); // a tap on the map
        host.settle(300);
        assertNotNull("the tapped place is taken", place.circleEntity.getLat());
    }

    @Test
    public void aCirclesPlaceInChinaStaysWhereItIsStored() throws Exception {
        logInToTheOtherVersion(account("O"));
        host.gps(39.9, 116.4); // a position in China: the Gaode map
        host.settle(1500);
        CircleEntity circle = new CircleEntity();
        circle.setBase("Chaoyang");
        circle.setLat("39.9");
        circle.setLng("116.4");
        host.start(new Intent(Host.app(), GroupPlacceActivity.class).putExtra("circleEntity", circle).putExtra("type", 1));
        host.settle(1000);
        GroupPlacceActivity place = (GroupPlacceActivity) host.current();
        // Both coordinates must come back as exactly the strings that were set.
        assertEquals("39.9", place.circleEntity.getLat());
        assertEquals("116.4", place.circleEntity.getLng());
    }

    @Test
    public void aCirclesLogoIsPickedFromTheAlbumAndUploaded() throws Exception {
        logInToTheOtherVersion(account("O"));
        CircleEntity circle = new CircleEntity();
        circle.setName("Logo circle");
        circle.setLogoPath(""); // none yet, as the server sends it
        host.start(new Intent(Host.app(), GroupDataActivity.class).putExtra("circleEntity", circle));
        host.tap("iv_avatar");
        host.tap("ll_select_pic");
        GroupDataActivity data = (GroupDataActivity) host.current();
        // Polls in steps of 200, up to a total of 5000, until logoChanged is true. If it never
        // turns true, the loop simply ends and the assert below fails with the screen dump.
        for (int t = 0; t < 5000 && !data.logoChanged; t += 200) {
            host.settle(200);
        }
        // String.valueOf turns a null logo path into "null", so the contains check fails cleanly
        // instead of throwing.
        assertTrue(host.show(), String.valueOf(data.circleEntity.getLogoPath()).contains("/files/icons/"));
    }
}
