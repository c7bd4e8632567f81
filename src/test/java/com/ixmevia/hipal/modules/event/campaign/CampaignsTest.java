/*
 * Exercises the campaign screens against the server. Each test first has an organiser account
 * create one or more campaigns by posting directly, then logs in a user and finds them by search
 * or the near list. Enrolling fills the one apply option through enroll. Records and event data
 * are posted to the server to drive the count and detail screens. Because campaign logs in as the
 * organiser, users must log in after every campaign call, as each test does.
 */
package com.ixmevia.hipal.modules.event.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.event.EventDetailActivity;
import com.ixmevia.hipal.modules.organize.ParseHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Campaigns: found in the lists and by search, enrolled with their apply options, counted from records. */
public class CampaignsTest extends AppTestBase {

    /**
     * The server's time format, shared by campaign and the uploaded record.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Test
    public void enrolledUserShowsInTheCampaignCountWithTheRecordsMileage() throws Exception {
        String name = "City Marathon " + newPhone();
        String eid = campaign(name);
        String eveId = logInAs(account("Eve"));
        host.start(new Intent(Host.app(), CampaignMainActivity.class));
        host.tap("public_discover_campaign_search_btn");
        host.type("discover_campaign_search_input_btn", name);
        host.tap("discover_campaign_search_start_btn");
        see("near_campaign_name");
        host.tap("near_campaign_name");
        see("bottom_btn");
        assertTrue(host.show(), host.current() instanceof EventDetailActivity);
        // Fills the single T-shirt option with L and submits; the toast below is the submission's
        // answer.
        enroll("bottom_btn", "L");
        assertEquals("提交信息成功请耐心等待", ShadowToast.getTextOfLatestToast());
        // Eve's run during the campaign, as the app uploads a record
        post("records/saveRecord", "paramsRecord", "{\"recordId\":\"" + eveId + "c1\",\"userId\":\"" + eveId
                + "\",\"startTime\":\"" + TIME.format(new Date(System.currentTimeMillis() + 600000))
                + "\",\"mileage\":8400,\"timeCost\":2800}", "paramsRecordSecondary", "{}");

        // the campaign as a circle's dynamic hands it to its detail screen
        Intent detail = new Intent(Host.app(), CampaignDetail.class);
        Bundle b = new Bundle();
        // Fetches the campaign as the server returns it for Eve, parses it with ParseHelper and
        // passes the first entity as a Serializable under ActivityEntity.
        b.putSerializable("ActivityEntity", ParseHelper.parseActivity(post("events/getEvent", "eventId", eid, "userId", eveId)).get(0));
        detail.putExtras(b);
        host.start(detail);
        see("btn_activity_bottom");
        host.tap("public_discover_campaign_detail_more_btn");
        // The count screen opens from the detail's more menu.
        host.tap("discover_campaign_detail_more_count_bg");
        see("member_name");
        assertTrue(host.show(), host.current() instanceof CampaignCountAvtivity);
        // Eve's row shows her name, a gender icon, then 8400 metres shown as 8km.
        assertTrue(host.show(), host.show().contains("member_name: Eve\n  genderImg [image]\n  tv_kilo: 8km"));
        // Switching to the mileage ranking lists Eve by nickname.
        host.tap("discover_campaign_count_mileage_bg");
        see("tv_nick_name");
        assertTrue(host.show(), host.show().contains("tv_nick_name: Eve"));
    }

    @Test
    public void theNearPageListsTheCampaignsClosestToTheUsersPlaceFirst() throws Exception {
        String tag = newPhone();
        campaign("Lake Loop " + tag);
        // This campaign sits exactly at the GPS point set below; the other uses the default point
        // at 30.25, 120.16.
        campaign("Dune Trail " + tag, 40.13, 94.67);
        loggedIn(newPhone());
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.gps(40.13, 94.67);
        host.settle(2000);
        host.start(new Intent(Host.app(), CampaignMainActivity.class));
        host.tap("discover_campaign_near_title");
        see("near_campaign_name");
        String screen = host.show();
        // The first near_campaign_name entry in the dump must be the Dune Trail campaign. The see
        // call above makes sure the text is present, so indexOf is not -1.
        assertTrue(screen, screen.substring(screen.indexOf("near_campaign_name: ")).startsWith("near_campaign_name: Dune Trail " + tag));
    }

    @Test
    public void enrollingTwiceShowsTheServersAlreadyAppliedAnswer() throws Exception {
        String name = "Bay Relay " + newPhone();
        campaign(name);
        logInAs(account("Finn"));
        host.start(new Intent(Host.app(), SearchCampaign.class));
        host.type("discover_campaign_search_input_btn", name);
        host.tap("discover_campaign_search_start_btn");
        see("near_campaign_name");
        host.tap("near_campaign_name");
        see("bottom_btn");
        // The first sign-up goes through the search result's button.
        enroll("bottom_btn", "M");
        assertEquals("提交信息成功请耐心等待", ShadowToast.getTextOfLatestToast());
        // the detail page's own enroll button still offers the sign-up
        enroll("btn_activity_bottom", "S");
        assertEquals("用户已经申请,不能重复申请", ShadowToast.getTextOfLatestToast());
        assertTrue(host.show(), host.current() instanceof CampaignEnrollActivity);
    }

    @Test
    public void searchFindsCampaignsByNameOnly() throws Exception {
        String tag = newPhone();
        campaign("Harbour Night Run " + tag);
        campaign("Hill Climb " + tag);
        logInAs(account("Gus"));
        host.start(new Intent(Host.app(), SearchCampaign.class));
        host.type("discover_campaign_search_input_btn", "Harbour Night");
        host.tap("discover_campaign_search_start_btn");
        see("Harbour Night Run " + tag);
        String screen = host.show();
        assertTrue(screen, screen.contains("Harbour Night Run " + tag));
        // Both names end in the same tag, so this shows the match is on the searched words and not
        // on the tag.
        assertFalse(screen, screen.contains("Hill Climb " + tag));
    }

    /** Opens the enroll form from the button, fills its one option and submits. */
    private void enroll(String button, String size) {
        // Waits for the form's value field before typing; the settle gives the submission a second
        // to answer.
        host.tap(button);
        see("et_value");
        host.type("et_value", size);
        host.tap("discover_campaign_enroll_submit_btn");
        host.settle(1000);
    }

    /** A campaign set up by an organiser on the server: sign-up open now, one apply option (a T-shirt size). */
    private String campaign(String name) throws Exception {
        // Defaults the location to 30.25, 120.16.
        return campaign(name, 30.25, 120.16);
    }

    private String campaign(String name, double lat, double lng) throws Exception {
        // Each call logs in the organiser, replacing any user logged in before.
        String orgId = logInAs(account("Org"));
        long now = System.currentTimeMillis();
        JSONObject p = new JSONObject();
        p.put("name", name);
        p.put("detail", "Through town");
        // applyOptions is a JSON string, not an array: it holds one option keyed param0 with an
        // empty value, which enroll fills through et_value.
        p.put("applyOptions", "[{\"index\":\"0\",\"key\":\"param0\",\"title\":\"T-shirt size\",\"value\":\"\"}]");
        // Start in 2 minutes, sign-up closing in an hour and end in 24 hours, so sign-up is open
        // at once and closes before the end.
        p.put("startTime", TIME.format(new Date(now + 120000)));
        p.put("endTime", TIME.format(new Date(now + 86400000)));
        p.put("applyEndTime", TIME.format(new Date(now + 3600000)));
        p.put("maxMembers", 100);
        p.put("city", "Hangzhou");
        p.put("lat", lat);
        p.put("lng", lng);
        p.put("base", "West Lake");
        // Returns the eventId of the first object in the response's data array.
        return new JSONObject(post("events/addEvent", "userId", orgId, "params", p.toString()))
                .getJSONArray("data").getJSONObject(0).getString("eventId");
    }
}
