/*
 * Drives the event screens through a Host that taps, types and reads the view tree as text, while
 * accounts and records are set up by posting straight to the server. The first test creates an
 * event as one user, then joins and comments on it as another. It then uploads that user's run and
 * checks the ranking as the creator. The second test walks step two's checks in order, and the
 * third checks each circle row's activity label. createEvent and pick fill the creation screens:
 * pick turns the time picker's wheels found by wheels, and later gives times relative to now.
 */
package com.ixmevia.hipal.modules.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.circle.data.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Events: create in three steps, find in the list, join, post, rank by the members' records. */
public class EventsTest extends AppTestBase {

    @Test
    public void createdEventIsJoinedCommentedAndRankedByTheMembersRecords() throws Exception {
        String alice = account("Alice");
        String bob = account("Bob");
        logInAs(alice);
        String name = "Morning run " + bob;
        // Start in 2 minutes, end in a day and sign-up closing in an hour, so the run uploaded
        // below, 10 minutes from now, falls inside the event.
        createEvent(name, later(2), later(60 * 24), later(60));
        assertEquals("创建活动成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.show(), host.current() instanceof EventDetailActivity);
        assertTrue(host.show(), host.show().contains("public_discover_campaign_detail_title: " + name));

        // logInAs returns the user id that the uploaded record below is filed under.
        String bobId = logInAs(bob);
        host.start(new Intent(Host.app(), EventMainActivity.class));
        host.tap("circle_layout_search");
        host.type("discover_campaign_search_input_btn", name);
        host.tap("discover_campaign_search_start_btn");
        see("near_campaign_name");
        host.tap("near_campaign_name");
        see("bottom_btn");
        host.tap("bottom_btn");
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        host.back();
        host.tap("near_campaign_name");
        see("discover_campaign_activity_detail_goto_top");
        host.tap("discover_campaign_activity_detail_goto_top");
        host.tap("discover_campaign_detail_Comment");
        host.tap("discover_campaign_comment_send_tv");
        host.type("campaign_et_input_comment", "See you at the gate");
        host.tap("campaign_btn_send_comment");
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Bob's run during the event, as the app uploads a record
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(later(10).getTime());
        // The record id is Bob's id plus a suffix, and these 5200 metres are what later show as
        // 5.20km in Bob's ranking row.
        post("records/saveRecord", "paramsRecord", "{\"recordId\":\"" + bobId + "r1\",\"userId\":\"" + bobId
                + "\",\"startTime\":\"" + start + "\",\"mileage\":5200,\"timeCost\":1800}", "paramsRecordSecondary", "{}");

        logInAs(alice);
        host.start(new Intent(Host.app(), EventMainActivity.class));
        host.tap("rb_my");
        see(name);
        host.tap(name);
        see("5.20km");
        String screen = host.show();
        // Rows are found by their text in the screen dump. Bob's row must carry his 5.20km and
        // come before Alice's, who has no record. If Alice's row is missing, aliceRow is -1 and
        // the check fails.
        int bobRow = screen.indexOf("\n  tv_nickname: Bob\n  tv_kilo: 5.20km");
        int aliceRow = screen.indexOf("\n  tv_nickname: Alice");
        assertTrue(screen, bobRow >= 0 && bobRow < aliceRow);
        // 2 counts Alice and Bob; the test sets no limit, so 150 comes from the event as created.
        assertTrue(screen, screen.contains("discover_campaign_detail_player: 2/150"));
        host.tap("discover_campaign_activity_detail_goto_top");
        host.tap("discover_campaign_detail_Comment");
        see("See you at the gate");
        assertTrue(host.show(), host.show().contains("campaign_detail_comment_content_tv: See you at the gate"));
    }

    @Test
    public void stepTwoRefusesAnEmptyTitleAndTimesInTheWrongOrder() throws Exception {
        logInAs(account("Dora"));
        host.start(new Intent(Host.app(), CreateEvent.class));
        // Moves from step one to step two with step one's default choices.
        host.tap("btn_next_step");
        // End before start and sign-up closing before both, but the empty title is reported first.
        pick(host, "start_time", later(60));
        pick(host, "end_time", later(30));
        pick(host, "expiry_time", later(20));
        host.tap("btn_next_step");
        assertEquals("活动标题不能为空", ShadowToast.getTextOfLatestToast());

        host.type("et_event_title", "Evening ride");
        host.tap("btn_next_step");
        // With a title filled in, the end time earlier than the start is the next refusal.
        assertEquals("活动结束时间不能早于或等于开始时间.", ShadowToast.getTextOfLatestToast());

        // The end is now an hour after the start but sign-up closes an hour after the end, so only
        // the sign-up deadline is wrong.
        pick(host, "end_time", later(120));
        pick(host, "expiry_time", later(180));
        host.tap("btn_next_step");
        assertEquals("报名截止时间不能晚于或等于活动结束时间.", ShadowToast.getTextOfLatestToast());
        assertTrue(host.show(), host.current() instanceof CreateEventStep2);

        // a team event's limit too big for an int is refused, not a crash
        host.back();
        // Team scope is chosen on step one before going on to step two again.
        host.tap("layout_org_team");
        host.tap("btn_next_step");
        host.type("et_event_title", "Team ride");
        // 11 digits is above the int maximum of 2147483647. The times set next are in valid order,
        // so the limit is the only thing refused.
        host.type("et_event_on_line", "99999999999");
        pick(host, "start_time", later(60));
        pick(host, "end_time", later(120));
        pick(host, "expiry_time", later(30));
        host.tap("btn_next_step");
        assertEquals("团体活动队伍上限小于300人", ShadowToast.getTextOfLatestToast());
        assertTrue(host.show(), host.current() instanceof CreateEventStep2);
    }

    @Test
    public void theCircleChoiceLabelsEachCircleWithItsActivity() throws Exception {
        String uid = loggedIn(newPhone());
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.gps(30.25, 120.16);
        host.settle(1000);
        // the circle screens' types: 2 running, 1 walking, 0 cycling
        String[][] circles = {{"Runners", "2", "跑步"}, {"Walkers", "1", "步行"}, {"Riders", "0", "骑行"}};
        for (String[] c : circles) {
            post("groups/addGroup", "userId", uid, "params", "{\"name\":\"" + c[0] + " " + uid + "\",\"activityType\":" + c[1] + "}");
        }
        host.start(new Intent(Host.app(), ChoiceCircleActivity.class));
        see("Riders " + uid);
        Map<String, String> labels = new HashMap<String, String>();
        ListView list = (ListView) host.find("listview_my");
        for (int i = 0; i < list.getCount(); i++) {
            // each row as the list draws it when scrolled to
            View row = list.getAdapter().getView(i, null, list);
            TextView name = (TextView) row.findViewById(R.id.tv_name);
            // Rows without a name view are skipped.
            if (name != null) {
                labels.put(name.getText().toString(), ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
            }
        }
        for (String[] c : circles) {
            // The whole map is the failure message, so a mismatch shows every label read.
            assertEquals(labels.toString(), c[2], labels.get(c[0] + " " + uid));
        }
    }

    /** The creation screens as the user fills them: scope and rule, then title, times and place, then create. */
    private void createEvent(String title, Calendar start, Calendar end, Calendar expiry) {
        // Steps follow screen order: step one's defaults, then the title and the three times, then
        // the optional details under layout_more, then step three's create button. The method
        // returns once the detail screen is up, waiting up to 5 seconds.
        host.start(new Intent(Host.app(), CreateEvent.class));
        host.tap("btn_next_step");
        host.type("et_event_title", title);
        pick(host, "start_time", start);
        pick(host, "end_time", end);
        pick(host, "expiry_time", expiry);
        host.tap("layout_more");
        host.type("et_detail_message", "Around the lake");
        host.type("et_event_base", "Lake gate");
        host.tap("btn_next_step");
        host.tap("step3_create_btn");
        waitFor(EventDetailActivity.class, 5000);
    }

    /** Opens the time picker of the field, turns its wheels to the time and confirms. */
    static void pick(Host host, String field, Calendar c) {
        host.tap(field);
        List<WheelView> wheels = new ArrayList<WheelView>();
        wheels(host.root(), wheels);
        // Wheel positions, taking the wheels in the order year, month, day, hour, minute. The year
        // wheel is counted from 1900, the month is zero-based as Calendar gives it, and the day is
        // minus one since the first day is item 0. For the 5th at 14:07 the last three items are
        // 4, 14 and 7.
        int[] items = {c.get(Calendar.YEAR) - 1900, c.get(Calendar.MONTH), c.get(Calendar.DATE) - 1,
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setCurrentItem(items[i]);
        }
        host.tap("确定");
    }

    /**
     * Collects every WheelView under v depth-first in child order, so the list follows the
     * picker's layout order; it does not look inside a WheelView.
     */
    private static void wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * A Calendar the given number of minutes after now, in the default time zone; negative values
     * give past times.
     */
    static Calendar later(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return c;
    }
}
