/*
 * Tests circles across several users by switching logins within one app session. The UI helpers
 * drive the circle tab, the create screens and search, while uidOf, group, groupIdOf and
 * circleWith read data from the server or create it there. The tests cover a circle being created,
 * found, applied to and accepted, the create screen's checks, and a full circle refusing an
 * application. They also cover the admin's notice, edits, level, members and kick, a refused
 * applicant, and the rank screen. group is the shared check: its userFromGroupRole field holds the
 * viewer's role, asserted as ADMIN, PENDING_AUDIT, MEMBER or empty.
 */
package com.ixmevia.hipal.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity2;
import com.ixmevia.hipal.utils.VersonUtils;

import org.json.JSONObject;
import org.junit.Test;

/** Circles: create, find, apply, accept, and the roles each side then sees. */
public class CirclesTest extends AppTestBase {

    static JSONObject call(String path, String... kv) throws Exception {
        return new JSONObject(post(path, kv));
    }

    /** Logs in, then opens the app's circle tab. */
    void signInToCircles(String phone) throws Exception {
        signIn(phone);
        host.tap("sport_toolbar_circle_btn");
        host.settle(1500);
    }

    /** From the circle tab: the create screens, a logo from the gallery, name, notice and place. */
    void createCircle(String name) {
        // leftbtn on the circle tab opens AddCircleActivity.
        host.tap("leftbtn");
        // The logo tap is what sets a logo; without it the next step is refused, as the validation
        // test shows.
        host.tap("add_circle_logo_iv");
        host.type("add_circle_name_et", name);
        host.type("add_circle_desc_et", "We run at six");
        host.tap("add_circle_next_btn");
        // The second step takes the place in a plain input field; it becomes the circle's base.
        host.type("input", "Riverside Park");
        host.tap("btn_right");
        // Creating the circle ends on the new circle's feed.
        waitFor(CircleDynamicActivity2.class, 5000);
    }

    /** From the circle tab: search by name and open the circle's detail page. */
    void openFromSearch(String keyword, String name) {
        host.tap("panel_search");
        host.type("input", keyword);
        host.tap("btn_right");
        // Lets the results load before the circle is tapped by its shown name.
        host.settle(1000);
        host.tap(name);
        waitFor(CircleDynamicActivity2.class, 3000);
        host.settle(1000);
        // ib_head on the feed opens the detail page, whose activity class depends on the viewer's
        // role.
        host.tap("ib_head");
        host.settle(1000);
    }

    /** The screen (its toast included) shows the text. */
    void assertSees(String text) {
        String screen = host.show();
        assertTrue(screen, screen.contains(text));
    }

    static String uidOf(String phone) throws Exception {
        // Reads the user id from a server login, which works only with the password the account
        // was made with.
        return call("users/login", "accountNumber", phone, "password", "secret1", "type", "1")
                .getJSONArray("data").getJSONObject(0).getString("userId");
    }

    static JSONObject group(String gid, String viewer) throws Exception {
        // The circle as the viewer sees it; fields such as userFromGroupRole depend on the viewer.
        return call("groups/getGroup", "groupId", gid, "userId", viewer).getJSONArray("data").getJSONObject(0);
    }

    static String groupIdOf(String name, String viewer) throws Exception {
        // Takes the first search hit, so the name must be specific enough to come first.
        return call("groups/searchGroups", "userId", viewer, "keyword", name, "offset", "0", "length", "10")
                .getJSONArray("data").getJSONObject(0).getString("groupId");
    }

    @Test
    public void createdCircleIsFoundAppliedToAcceptedAndSeenByRole() throws Exception {
        String annaPhone = registerAndLogin("Anna");
        host.tap("sport_toolbar_circle_btn");
        host.settle(1500);
        // registerAndLogin gives back the phone, so the id comes from uidOf.
        String anna = uidOf(annaPhone);
        String name = "Dawn Striders " + annaPhone.substring(7);
        createCircle(name);
        assertTrue(host.show(), host.current() instanceof CircleDynamicActivity2);
        String gid = groupIdOf(name, anna);
        JSONObject g = group(gid, anna);
        // A circle made in the app makes its creator ADMIN and sets isAudit 1, so joining needs
        // approval.
        assertEquals("ADMIN", g.getString("userFromGroupRole"));
        assertEquals(1, g.getInt("isAudit"));
        assertEquals("Riverside Park", g.getString("base"));
        assertTrue(g.getString("logoPath"), g.getString("logoPath").contains("/files/"));
        // Back to the circle tab, which now lists the new circle.
        host.back();
        host.tap("sport_toolbar_circle_btn");
        host.settle(1000);
        assertSees(name);
        logout();

        String bertPhone = registerAndLogin("Bert");
        String bert = uidOf(bertPhone);
        host.tap("sport_toolbar_circle_btn");
        host.settle(1500);
        // Searches for "Dawn", a prefix of the name, so the circle is found by part of it.
        openFromSearch("Dawn", name);
        assertTrue(host.show(), host.current() instanceof CircleDetailWithNotMemberActivity);
        host.tap("btn_add_circle");
        waitFor(JoinCircleSendAuditMsgActivity.class, 2000);
        host.type("join_circle_audit_content_edit", "I run a 5:00 pace");
        host.tap("join_circle_send_btn");
        host.settle(1000);
        assertSees("已成功发送请求");
        // Applying leaves Bert PENDING_AUDIT until Anna answers.
        assertEquals("PENDING_AUDIT", group(gid, bert).getString("userFromGroupRole"));
        logout();

        signInToCircles(annaPhone);
        // Anna's message tab lists the request with Bert's text.
        host.tap("sport_toolbar_message_btn");
        host.settle(1500);
        assertTrue(host.show(), host.current() instanceof DiscoverMessageActivity2);
        host.tap("discover_campaign_message_request_btn");
        assertSees("I run a 5:00 pace");
        host.tap("btn_accept");
        host.settle(1500);
        // Accepting makes Bert a MEMBER on the server.
        assertEquals("MEMBER", group(gid, bert).getString("userFromGroupRole"));
        host.back();
        host.tap(name);
        waitFor(CircleDynamicActivity2.class, 3000);
        host.settle(1000);
        host.tap("ib_head");
        host.settle(1000);
        // The same entry opens the admin detail for Anna, and the member detail for Bert, with two
        // people counted.
        assertTrue(host.show(), host.current() instanceof CircleDetailWithAdminActivity);
        logout();

        signInToCircles(bertPhone);
        host.tap(name);
        waitFor(CircleDynamicActivity2.class, 3000);
        host.settle(1000);
        host.tap("ib_head");
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof CircleDetailWithMemberActivity);
        assertSees("2人");
    }

    @Test
    public void newCircleNeedsLogoAndNameAndShowsTheAppsMessages() throws Exception {
        String phone = newPhone();
        String uid = register(phone, "Cleo");
        signInToCircles(phone);
        // Name but no logo gives the first message; a logo and a blank name give the second.
        host.tap("leftbtn");
        host.type("add_circle_name_et", "Nameless " + phone.substring(7));
        host.tap("add_circle_next_btn");
        assertSees("请选择号团头像");
        host.tap("add_circle_logo_iv");
        host.type("add_circle_name_et", "   ");
        host.tap("add_circle_next_btn");
        assertSees("请输入号团名称");
        assertTrue(host.show(), host.current() instanceof AddCircleActivity);
        // Nothing was created: the user's MY_GROUPS list is empty.
        assertEquals(0, call("groups/getGroups", "userId", uid, "type", "MY_GROUPS", "offset", "0", "length", "10")
                .getJSONArray("data").length());
    }

    @Test
    public void applyingToAFullCircleShowsTheAppsMessageAndLeavesNoApplication() throws Exception {
        String ownerPhone = newPhone();
        String owner = register(ownerPhone, "Owner");
        String phone = newPhone();
        String uid = register(phone, "Dana");
        String name = "Solo Club " + phone.substring(7);
        // isAudit 1 and maxMembers 1, so the owner alone fills the circle.
        String gid = call("groups/addGroup", "userId", owner,
                "params", "{\"name\":\"" + name + "\",\"isAudit\":1,\"maxMembers\":1}")
                .getJSONArray("data").getJSONObject(0).getString("groupId");

        signInToCircles(phone);
        openFromSearch("Solo", name);
        assertTrue(host.show(), host.current() instanceof CircleDetailWithNotMemberActivity);
        host.tap("btn_add_circle");
        waitFor(JoinCircleSendAuditMsgActivity.class, 2000);
        host.type("join_circle_audit_content_edit", "Room for one more?");
        host.tap("join_circle_send_btn");
        host.settle(1000);
        assertSees("申请失败,号团人数已满.");
        assertTrue(host.show(), host.current() instanceof JoinCircleSendAuditMsgActivity);
        // An empty role means no application was left pending.
        assertEquals("", group(gid, uid).getString("userFromGroupRole"));
    }

    /** A circle of the admin's (no audit) that the member joined, made on the server; gives its id. */
    static String circleWith(String admin, String member, String name) throws Exception {
        // No isAudit is sent, and the member is added at once; the description is what the admin
        // test replaces later.
        String gid = call("groups/addGroup", "userId", admin,
                "params", "{\"name\":\"" + name + "\",\"description\":\"We run at six\"}")
                .getJSONArray("data").getJSONObject(0).getString("groupId");
        call("groups/addGroupMembers", "userId", member, "groupId", gid);
        return gid;
    }

    @Test
    public void adminSendsANoticeEditsTheCircleAndSeesItsLevelAndMembers() throws Exception {
        String annaPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(newPhone(), "Bert");
        String name = "Harbour Runners " + annaPhone.substring(7);
        String gid = circleWith(anna, bert, name);
        signInToCircles(annaPhone);
        host.tap(name);
        waitFor(CircleDynamicActivity2.class, 3000);
        host.settle(1000);
        host.tap("btn_right_txt");
        // This button opens NoticeActivity, where the notice is written.
        host.tap("circle_sport_share_words_btn");
        waitFor(NoticeActivity.class, 2000);
        host.type("circle_ad", "Race on Sunday");
        host.tap("btn_right");
        // Sending the notice returns to the feed, with a long wait for the round trip.
        waitFor(CircleDynamicActivity2.class, 10000);
        assertSees("通知发送成功");
        // Bert receives the notice as a message on the server.
        String bertsMessages = post("messages/getReceiverMessage", "receiver", bert, "isAll", "true");
        assertTrue(bertsMessages, bertsMessages.contains("Race on Sunday"));

        host.tap("ib_head");
        waitFor(CircleDetailWithAdminActivity.class, 2000);
        // tv_pro opens the notice editor; saving returns to the admin detail and updates
        // description on the server.
        host.tap("tv_pro");
        waitFor(ModifyCirclefAdActivity.class, 2000);
        host.type("circle_ad", "Sunday long runs");
        host.tap("btn_right");
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof CircleDetailWithAdminActivity);
        assertSees("Sunday long runs");
        assertEquals("Sunday long runs", group(gid, anna).getString("description"));

        host.tap("layout_modify_quest");
        waitFor(ModifyCircleQuestionActivity.class, 2000);
        // Switches the join question on, then sets the question and its answer; applyOptions on
        // the server then holds the answer.
        host.tap("iv_switch");
        host.type("et_quest", "Best 5k");
        host.type("et_answer", "19:59");
        host.tap("btn_right_txt");
        host.settle(1000);
        assertTrue(group(gid, anna).getString("applyOptions"), group(gid, anna).getString("applyOptions").contains("19:59"));

        host.tap("circle_level_bg");
        waitFor(CircleUpdateActivity.class, 2000);
        assertSees("一级团");
        host.back();
        // Back on the detail, which counts two people.
        assertSees("2人");
        host.tap("layout_peopleno");
        waitFor(CircleMemberActivity.class, 2000);
        host.settle(1000);
        String members = host.show();
        assertTrue(members, members.contains("管理员") && members.contains("Anna") && members.contains("Bert"));
        // A one-element array lets the anonymous receiver hand a value back to the test.
        final String[] peopleNo = new String[1];
        // Registered before the kick, so the com.action.kick broadcast it sends is captured.
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                peopleNo[0] = intent.getStringExtra("peopleNo");
            }
        }, new IntentFilter("com.action.kick"));
        // Enters manage mode on the member list, picks Bert and removes him.
        host.tap("管理");
        host.tap("Bert");
        host.tap("tv_exit_circle");
        host.settle(1000);
        // Bert no longer has a role on the server.
        assertEquals("", group(gid, bert).getString("userFromGroupRole"));
        // the kick tells the detail screen the count left: Anna alone
        assertEquals("1", peopleNo[0]);
        host.back();
        // Back on the admin detail, its btn_finish_circle button shows.
        assertSees("btn_finish_circle: 退出号团");
        host.back();
        assertTrue(host.show(), host.current() instanceof CircleDynamicActivity2);
    }

    @Test
    public void aRefusedApplicantStaysOutsideTheCircle() throws Exception {
        String annaPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(newPhone(), "Bert");
        String gid = call("groups/addGroup", "userId", anna,
                "params", "{\"name\":\"Gate Club " + annaPhone.substring(7) + "\",\"isAudit\":1}")
                .getJSONArray("data").getJSONObject(0).getString("groupId");
        // Bert applies on the server with a message, which Anna's message tab then shows.
        call("groups/addGroupMembers", "userId", bert, "groupId", gid, "message", "Let me in");
        signInToCircles(annaPhone);
        host.tap("sport_toolbar_message_btn");
        host.settle(1500);
        host.tap("discover_campaign_message_request_btn");
        assertSees("Let me in");
        // Refusing leaves Bert with no role and the count at the admin's one.
        host.tap("btn_no_accept");
        host.settle(1500);
        assertEquals("", group(gid, bert).getString("userFromGroupRole"));
        assertEquals(1, group(gid, anna).getInt("totalMembers"));
    }

    @Test
    public void theRankPutsTheMemberWhoRanFurthestFirst() throws Exception {
        String annaPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(newPhone(), "Bert");
        String name = "Long Club " + annaPhone.substring(7);
        circleWith(anna, bert, name);
        // Both records start now, so both count toward the rank.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        // Bert's mileage of 12000 against Anna's 3000, so Bert must rank first although Anna is
        // the admin who joined first.
        String[][] runs = {{anna, "3000"}, {bert, "12000"}};
        for (String[] run : runs) {
            // recordId is "r" plus the user id, one record for each user.
            call("records/saveRecord", "paramsRecord", "{\"recordId\":\"r" + run[0] + "\",\"userId\":\"" + run[0]
                    + "\",\"mileage\":" + run[1] + ",\"startTime\":\"" + now + "\"}", "paramsRecordSecondary", "{}");
        }
        signInToCircles(annaPhone);
        host.tap(name);
        waitFor(CircleDynamicActivity2.class, 3000);
        host.settle(1000);
        host.tap("ib_head");
        waitFor(CircleDetailWithAdminActivity.class, 2000);
        host.tap("layout_paiming");
        waitFor(CircleRankActivity.class, 2000);
        host.settle(1500);
        String screen = host.show();
        // the member with the longest records first, not the admin who came first
        assertTrue(screen, screen.contains("Anna") && screen.indexOf("member_name: Bert") < screen.indexOf("member_name: Anna"));

        // the week tab, then back to the total before the week's ranking came: the total shows each member once
        host.find("circle_ranking_week_btn").performClick();
        // Called right on the views with no settle between, so the second request goes out before
        // the first reply.
        host.find("circle_ranking_totle_btn").performClick();
        host.settle(1500);
        screen = host.show();
        assertTrue(screen, screen.contains("member_name: Bert"));
        // Bert's first and last positions in the dump match, so his row appears exactly once.
        assertEquals(screen, screen.indexOf("member_name: Bert"), screen.lastIndexOf("member_name: Bert"));
        // anew: week, total, week again before a reply came: the week shows each member once
        host.back();
        host.tap("layout_paiming");
        waitFor(CircleRankActivity.class, 2000);
        host.settle(1500);
        host.find("circle_ranking_week_btn").performClick();
        host.find("circle_ranking_totle_btn").performClick();
        host.find("circle_ranking_week_btn").performClick();
        host.settle(1500);
        screen = host.show();
        assertTrue(screen, screen.contains("member_name: Bert"));
        // Again Bert's first and last positions must match, one row only.
        assertEquals(screen, screen.indexOf("member_name: Bert"), screen.lastIndexOf("member_name: Bert"));
    }
}
