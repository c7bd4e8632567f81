/*
 * Drives the circle's activity and campaign screens through the test host, against a server
 * reached through post. The static helpers create the server data first: the circle comes from
 * CirclePostsTest.circle, and call, at and activity add an event and an activity. Each test then
 * signs in, opens the circle from the circle tab and taps views by id or shown text. It checks
 * both the screen dump and the server's copy of the circle's first post. The tests cover a member
 * signing up for and commenting on an activity and following the campaign list into an event, then
 * a sign-up made after the deadline.
 */
package com.ixmevia.hipal.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.modules.event.EventDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A circle's campaigns and activities: its campaign list, and an activity opened from its post in the circle. */
public class CircleActivitiesTest extends AppTestBase {
    /**
     * Formats every time this class sends, as one shared instance working in the JVM's default
     * time zone.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Posts the path with its arguments, given as name, value pairs, and parses the reply as a
     * JSON object; a reply that is not JSON throws and fails the test.
     */
    static JSONObject call(String path, String... kv) throws Exception {
        return new JSONObject(post(path, kv));
    }

    /**
     * Wall-clock time shifted by the offset: at(3600000) is one hour ahead, and at(-60000) one
     * minute ago.
     */
    static String at(long fromNowMs) {
        return TIME.format(new Date(System.currentTimeMillis() + fromNowMs));
    }

    /** A run appointment posted in the circle by its owner, as the release screen sends it (sign-up ends at applyEnd). */
    static void activity(String gid, String owner, String name, String applyEnd) throws Exception {
        // Starts two hours ahead and ends three hours ahead (7200000 and 10800000 ms), so only
        // applyEnd decides whether sign-up is still open.
        JSONObject a = new JSONObject().put("activityName", name).put("startTime", at(7200000)).put("endTime", at(10800000))
                .put("applyEndTime", applyEnd).put("content", "Bring a lamp").put("rallyPoint", "Boathouse");
        // The activity travels as JSON text in the params field, posted as the owner.
        call("shares/runAppoint", "groupId", gid, "currentUserId", owner, "params", a.toString());
    }

    /**
     * The reply's first data entry is taken, and its contents field is itself JSON text, so it is
     * parsed a second time; a circle with no posts makes getJSONObject(0) throw.
     */
    static JSONObject firstPost(String gid, String viewer) throws Exception {
        return new JSONObject(call("bbs/findTopic", "params", new JSONObject().put("topicType", "GROUP").put("topicTypeId", gid)
                .put("currentUserId", viewer).put("offset", 0).put("length", 10).toString())
                .getJSONArray("data").getJSONObject(0).getString("contents"));
    }

    /** Logs in and opens the circle from the circle tab. */
    void openCircle(String phone, String name) throws Exception {
        signIn(phone);
        host.tap("sport_toolbar_circle_btn");
        // Lets the circle list load before the circle is tapped by its shown name.
        host.settle(1500);
        host.tap(name);
        // Waits for the feed screen, so the taps that follow land on its views.
        waitFor(CircleDynamicActivity2.class, 3000);
        host.settle(1500);
    }

    void assertSees(String text) {
        // The whole screen dump is the failure message, so a failed check shows what was visible.
        String screen = host.show();
        assertTrue(screen, screen.contains(text));
    }

    @Test
    public void aMemberSignsUpForTheCirclesActivityAndSeesItsCampaigns() throws Exception {
        String owner = register(newPhone(), "Anna");
        String phone = newPhone();
        String uid = register(phone, "Bert");
        // Takes the phone's characters from index 7 on, which ties the circle name to the user
        // just registered.
        String name = "Lake Loop " + phone.substring(7);
        String gid = CirclePostsTest.circle(name, owner, uid);
        // A GROUP-scoped event of this circle: it starts in two minutes, sign-up closes in an hour
        // and it ends in a day; its name and base are checked later in the campaign list and the
        // detail.
        call("events/addEvent", "userId", owner, "params", new JSONObject().put("name", "Lakeside 10K " + phone.substring(7))
                .put("joinScope", "GROUP").put("groupId", gid).put("maxMembers", 50).put("base", "North Gate")
                .put("startTime", at(120000)).put("endTime", at(86400000)).put("applyEndTime", at(3600000)).toString());
        // Sign-up closes an hour from now, so the sign-up below is accepted.
        activity(gid, owner, "Night run", at(3600000));

        openCircle(phone, name);
        host.tap("layout_create_activity_layout");
        assertTrue(host.show(), host.current() instanceof CirlceActivityDetails);
        assertSees("circle_release_activity_location_tv: Boathouse");
        // Before the tap the sign-up count reads zero.
        assertSees("已有0人报名");
        host.tap("circle_release_activity_play_btn");
        assertSees("circle_release_activity_play_btn: 已报名");
        // The server records the sign-up on the post itself, with the member's id first in
        // userIdList.
        assertEquals(uid, firstPost(gid, uid).getJSONArray("userIdList").getString(0));
        host.tap("circle_release_activity_comment_btn");
        host.type("circle_release_activity_comment_input", "I'll bring two");
        host.tap("circle_release_activity_comment_send");
        assertSees("Bert");
        assertSees("I'll bring two");

        // Back to the feed, then into the campaign list, which holds the GROUP event made above.
        host.back();
        host.tap("circle_activity_list_bg");
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof CircleCampaignActivity);
        assertSees("near_campaign_name: Lakeside 10K " + phone.substring(7));
        // The row is found by the event's name and opens EventDetailActivity, whose address field
        // shows the event's base.
        host.tap("Lakeside 10K " + phone.substring(7));
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof EventDetailActivity);
        assertSees("discover_campaign_detail_address: North Gate");
    }

    @Test
    public void signingUpAfterTheDeadlineShowsTheAppsMessage() throws Exception {
        String owner = register(newPhone(), "Cleo");
        String phone = newPhone();
        String uid = register(phone, "Dora");
        String name = "Late Club " + phone.substring(7);
        String gid = CirclePostsTest.circle(name, owner, uid);
        // Sign-up closed a minute ago (at(-60000)), so the app must refuse the tap below.
        activity(gid, owner, "Dawn run", at(-60000));

        openCircle(phone, name);
        host.tap("layout_create_activity_layout");
        host.tap("circle_release_activity_play_btn");
        assertSees("加入活动失败,活动报名已截止.");
        // The refusal left nothing on the server: the post's sign-up list is empty.
        assertEquals(0, firstPost(gid, uid).getJSONArray("userIdList").length());
    }
}
