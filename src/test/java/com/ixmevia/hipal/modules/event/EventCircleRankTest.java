package com.ixmevia.hipal.modules.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.modules.event.campaign.CampaignEnrollSelectCircle;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/** A team event made from the organize tab; a circle signs up for it and its members rank by their records. */
public class EventCircleRankTest extends AppTestBase {

    @Test
    public void circleSignsUpForATeamEventAndItsMembersRankByMileage() throws Exception {
        loggedIn(newPhone());
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.gps(30.25, 120.16);
        host.settle(1000);
        host.tap("sport_toolbar_circle_btn");
        host.tap("recomand_title");
        host.tap("leftbtn");
        host.tap("layout_org_team");
        host.tap("btn_next_step");
        String name = "Team run " + newPhone();
        host.type("et_event_title", name);
        host.type("et_event_on_line", "20");
        EventsTest.pick(host, "start_time", EventsTest.later(2));
        EventsTest.pick(host, "end_time", EventsTest.later(60 * 24));
        EventsTest.pick(host, "expiry_time", EventsTest.later(60));
        host.tap("btn_next_step");
        host.tap("step3_create_btn");
        waitFor(EventDetailActivity.class, 5000);
        assertEquals("创建活动成功", ShadowToast.getTextOfLatestToast());

        // another runner finds it in the organize tab's list and signs up a circle made on the spot
        String bobId = loggedIn(newPhone());
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_toolbar_circle_btn");
        host.tap("recomand_title");
        see(name);
        ListView list = (ListView) host.find("listview");
        for (int i = 0; i < list.getCount() && host.find(name) == null; i++) {
            list.setSelection(i); // the user scrolls down the list to the event's row
            host.settle(100);
        }
        host.tap(name);
        see("bottom_btn");
        host.tap("bottom_btn");
        waitFor(CampaignEnrollSelectCircle.class, 3000);
        host.tap("discover_campaign_enroll_create_btn");
        host.type("campaign_pop_circle_name_edit", "Lakeside crew");
        host.tap("campaign_pop_confirm");
        host.settle(1500);
        assertEquals("加入活动成功", ShadowToast.getTextOfLatestToast());
        post("records/saveRecord", "paramsRecord", "{\"recordId\":\"" + bobId + "t1\",\"userId\":\"" + bobId
                + "\",\"startTime\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(EventsTest.later(10).getTime())
                + "\",\"mileage\":6300,\"timeCost\":2100}", "paramsRecordSecondary", "{}");

        host.back();
        host.tap(name);
        see("Lakeside crew");
        host.tap("Lakeside crew");
        see("tv_kilo");
        assertTrue(host.show(), host.current() instanceof DevoteRankActivity);
        assertTrue(host.show(), host.show().contains("tv_kilo: 6.30km"));
        // the place is kept in degrees, so the event is found near where it was made
        JSONObject e = new JSONObject(post("events/searchEvents", "keyword", name, "searchType", "NAME", "offset", "0", "length", "1"))
                .getJSONArray("data").getJSONObject(0);
        assertEquals(30.25, e.getDouble("lat"), 0.1);
    }
}
