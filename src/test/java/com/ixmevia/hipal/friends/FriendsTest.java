/*
 * Exercises friend requests, the friend list, the message tabs and chat between freshly registered
 * users. It works by driving the UI and by checking the server's state through its friend
 * endpoints. The helpers build on each other: call wraps post and parses the reply, friends reads
 * one user's friend list from the server, and text reads a TextView found by id. openFoundUser and
 * openMessages replay the taps from the home screen to a user's detail page or a message tab.
 * Tests switch users with signIn and logout, so one device plays both sides in turn. Some steps
 * are set up directly on the server with call, so a test can reach a state without the UI.
 */
package com.ixmevia.hipal.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.activity.GuidePageActivity;
import com.ixmevia.hipal.activity.SplashScreen;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.modules.account.LoginOrRegisterActivity;
import com.ixmevia.hipal.modules.event.DiscoverMessageActivity2;
import com.ixmevia.hipal.modules.event.friend.FriendListActivity;
import com.ixmevia.hipal.modules.event.friend.UserDetailActivity;
import com.ixmevia.hipal.modules.person.chat.ChatActivity;
import com.ixmevia.hipal.utils.VersonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** Friends, messages and chat: a request, its answer, both lists, and chat both ways, between two users. */
public class FriendsTest extends AppTestBase {

    /**
     * Parses whatever post returns as one JSON object, so a reply that is not a JSON object throws
     * and fails the test.
     */
    static JSONObject call(String path, String... kv) throws Exception {
        return new JSONObject(post(path, kv));
    }

    /**
     * Returns null when nothing is found or when the view is not a TextView, so an assertEquals
     * against it fails with null instead of a cast error.
     */
    String text(String id) {
        View v = host.find(id);
        return v instanceof TextView ? String.valueOf(((TextView) v).getText()) : null;
    }

    /**
     * Searches a's friend list on the server for an entry whose userId equals b. It checks one
     * direction only, which is why the tests call it both ways round.
     */
    static boolean friends(String a, String b) throws Exception {
        JSONArray list = call("friend/getFriendInfoList", "currentUserId", a).getJSONArray("data");
        for (int i = 0; i < list.length(); i++) {
            if (b.equals(list.getJSONObject(i).getString("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** From the home screen: the person tab's friend list, then the detail of the user found by number. */
    void openFoundUser(String phone, String nick) {
        host.tap("sport_toolbar_plus_btn");
        host.tap("layout_friendlist");
        host.tap("btn_right");
        host.type("input", phone);
        host.tap("btn_search");
        host.settle(1500);
        // The search result row is tapped by its visible text, so nick must match the nickname
        // shown in the results.
        host.tap(nick);
        waitFor(UserDetailActivity.class, 3000);
        host.settle(1500);
        assertTrue(host.show(), host.current() instanceof UserDetailActivity);
    }

    /**
     * tab is the id of a tab button on DiscoverMessageActivity2, for example the request tab or
     * the chat tab.
     */
    void openMessages(String tab) {
        host.tap("sport_toolbar_plus_btn");
        host.tap("sport_toolbar_message_btn");
        host.settle(1500);
        assertTrue(host.show(), host.current() instanceof DiscoverMessageActivity2);
        host.tap(tab);
    }

    @Test
    public void requestAcceptedMakesBothFriendsWhoThenChatBothWays() throws Exception {
        String annaPhone = newPhone();
        String bertPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(bertPhone, "Bert");

        // Anna finds Bert by his number and asks him
        signIn(annaPhone);
        openFoundUser(bertPhone, "Bert");
        // On a non-friend's detail page, btn_bottom sends a friend request. On a friend's page the
        // same button carries a different label and opens the chat, as checked further down.
        host.tap("btn_bottom");
        host.settle(1000);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        // The three backs leave the detail page, the search and the friend list before logging
        // out.
        host.back();
        host.back();
        host.back();
        logout();

        // Bert sees the request (with the count on the home screen) and accepts
        signIn(bertPhone);
        host.tap("sport_toolbar_plus_btn");
        // The home screen's unread count must read 1, for Anna's single pending request.
        assertEquals(host.show(), "1", text("message_count_icon"));
        openMessages("discover_campaign_message_request_btn");
        assertEquals("Anna wants to be your friend", text("tv_content"));
        host.tap("btn_accept");
        host.settle(2000);
        // Acceptance is checked on the server in both directions. After that, the accept button
        // must be gone from the request row.
        assertTrue(friends(anna, bert) && friends(bert, anna));
        assertTrue(host.show(), host.find("btn_accept") == null);
        host.back();

        // Bert's list shows Anna under A; from her detail he writes to her
        host.tap("layout_friendlist");
        host.settle(1500);
        // The list groups Anna under the letter head A, so both her name and the head must be
        // present on screen.
        assertTrue(host.show(), host.find("Anna") != null && host.find("A") != null);
        host.tap("Anna");
        waitFor(UserDetailActivity.class, 3000);
        host.settle(1500);
        assertEquals("发消息", text("btn_bottom"));
        host.tap("btn_bottom");
        assertTrue(host.show(), host.current() instanceof ChatActivity);
        host.type("chat_input_et", "Hello Anna");
        host.tap("chat_send_btn");
        host.settle(1000);
        // Only the first message is checked on Bert's screen. The second is sent and left for
        // Anna's side to find.
        assertEquals("Hello Anna", text("chat_me_content_tv"));
        host.type("chat_input_et", "Run today?");
        host.tap("chat_send_btn");
        host.back();
        host.back();
        logout();

        // Anna's list shows Bert; she finds his message unread in her chats and answers
        signIn(annaPhone);
        host.tap("sport_toolbar_plus_btn");
        host.tap("layout_friendlist");
        host.settle(1500);
        assertTrue(host.show(), host.find("Bert") != null);
        host.back();
        openMessages("discover_campaign_message_chat_btn");
        assertEquals(host.show(), "Bert", text("name"));
        // both messages came in one poll
        assertEquals("Run today?", text("message"));
        // The badge counts both of Bert's messages, while the row shows only the later one.
        assertEquals("2", text("unread_msg_number"));
        host.tap("Run today?");
        assertTrue(host.show(), host.current() instanceof ChatActivity);
        assertEquals("Bert", text("chat_title_tv"));
        assertEquals("Hello Anna", text("chat_from_content_tv"));
        // The #2 suffix picks the second view with this id, which holds Bert's later message below
        // the first.
        assertEquals("Run today?", text("chat_from_content_tv#2"));
        host.type("chat_input_et", "Hi Bert");
        host.tap("chat_send_btn");
        host.settle(1000);
        host.back();
        host.back();
        logout();

        // Bert sees the answer
        signIn(bertPhone);
        openMessages("discover_campaign_message_chat_btn");
        assertEquals(host.show(), "Hi Bert", text("message"));
        // Only Anna's one reply is unread for Bert, so the count is 1 even though two messages
        // passed earlier in the other direction.
        assertEquals("1", text("unread_msg_number"));
    }

    @Test
    public void theOtherVersionGetsTheRequestByPushAndAcceptsIt() throws Exception {
        String annaPhone = newPhone();
        String bertPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(bertPhone, "Bert");
        // Bert's phone: the app starts with its push service, and his login gives the server its push id
        startAt(SplashScreen.class);
        waitFor(GuidePageActivity.class, 5000);
        logInToTheOtherVersion(bertPhone);
        // Anna asks him from her phone: the request reaches his phone; his user tab then shows the dot, his messages the request
        call("friend/applyFriend", "currentUserId", anna, "toUserId", bert);
        host.settle(2000);
        host.tap("tv_item#3");
        assertTrue(host.show(), host.find("iv_has_message") != null);
        host.tap("iv_message");
        host.tap("directions_btn_2");
        assertTrue(host.show(), host.show().contains("Anna wants to be your friend"));
        // Here the accept button is found by its visible label rather than by an id.
        host.tap("同意");
        host.settle(1500);
        assertTrue(friends(anna, bert) && friends(bert, anna));
    }

    @Test
    public void askingTwiceOrAskingAFriendShowsTheServersAnswer() throws Exception {
        String annaPhone = newPhone();
        String bertPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(bertPhone, "Bert");
        signIn(annaPhone);
        openFoundUser(bertPhone, "Bert");
        host.tap("btn_bottom");
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        host.tap("btn_bottom");
        // A second tap on the same page must bring the server's answer for a repeated request as
        // the toast.
        assertEquals("已经申请,不能重复申请", ShadowToast.getTextOfLatestToast());
        // Bert accepts on his phone while Anna still looks at his page
        call("friend/approvalFriend", "currentUserId", bert, "toUserId", anna, "isPassed", "true");
        host.tap("btn_bottom");
        assertEquals("已为好友,不可申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRequestLeavesTheListAndMakesNoFriends() throws Exception {
        String annaPhone = newPhone();
        String bertPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(bertPhone, "Bert");
        call("friend/applyFriend", "currentUserId", anna, "toUserId", bert);
        signIn(bertPhone);
        openMessages("discover_campaign_message_request_btn");
        assertEquals(host.show(), "Anna wants to be your friend", text("tv_content"));
        host.tap("btn_no_accept");
        host.settle(2000);
        assertTrue(host.show(), host.find("btn_no_accept") == null);
        assertTrue(!friends(bert, anna) && !friends(anna, bert));
        host.back();
        host.tap("layout_friendlist");
        host.settle(1500);
        assertTrue(host.show(), host.find("Anna") == null);
    }

    @Test
    public void friendListIsSortedByPinyinUnderLetterHeads() throws Exception {
        String phone = newPhone();
        String me = register(phone, "Mia");
        // The fourth nickname is empty. The expected row text lists it under the # head, after the
        // letter groups.
        for (String nick : new String[] {"Zed", "李雷", "Amy", ""}) {
            String other = register(newPhone(), nick);
            // a nickname cleared in the profile (register puts the phone in for an empty one)
            call("users/update", "params", new JSONObject().put("userId", other).put("nickName", nick).toString());
            call("friend/applyFriend", "currentUserId", other, "toUserId", me);
            // Each friendship is made directly on the server: the other user applies, and Mia
            // approves with isPassed set to true.
            call("friend/approvalFriend", "currentUserId", me, "toUserId", other, "isPassed", "true");
        }
        signIn(phone);
        host.tap("sport_toolbar_plus_btn");
        host.tap("layout_friendlist");
        host.settle(1500);
        // The view found as lv_friend is cast to ListView, so the screen must hold a list under
        // that id.
        android.widget.ListView list = (android.widget.ListView) host.find("lv_friend");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with no recycled view, and its visible texts are
            // appended in order. The expected result runs head A, Amy, head L, 李雷, head Z, Zed,
            // then the # head. The empty name after # adds only a space, which trim removes.
            texts(list.getAdapter().getView(i, null, list), rows);
        }
        assertEquals("A Amy L 李雷 Z Zed #", rows.toString().trim());
        // the other version's list (its user tab, friends) shows them too, its other page the ranking
        logInToTheOtherVersion(phone);
        host.tap("tv_item#3");
        host.tap("ll_friends");
        host.settle(1500);
        host.tap("friend_right_btn");
        // The right-hand page must list Amy first, the alphabetically first nickname. The
        // left-hand page must show the weekly ranking button and no friend names.
        assertEquals(host.show(), "Amy", text("friend_tv_name"));
        host.tap("friend_left_btn");
        assertTrue(host.show(), host.find("friend_tv_name") == null && host.find("friend_ranking_week_btn") != null);
    }

    @Test
    public void theOtherVersionsFriendListUpdatesTheFriendCountOfTheUserTab() throws Exception {
        String annaPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bert = register(newPhone(), "Bert");
        logInToTheOtherVersion(annaPhone);
        host.tap("tv_item#3");
        // With no friends yet, the user tab shows 0 followed by its unit. After the friend list
        // loads Bert and the test goes back, it must show 1.
        assertEquals(host.show(), "0人", text("tv_friends"));
        // Bert becomes her friend after her login; her list loads him and the user tab counts him
        call("friend/applyFriend", "currentUserId", bert, "toUserId", anna);
        call("friend/approvalFriend", "currentUserId", anna, "toUserId", bert, "isPassed", "true");
        host.tap("ll_friends");
        host.settle(1500);
        host.back();
        host.settle(500);
        assertEquals(host.show(), "1人", text("tv_friends"));
    }

    /**
     * Walks the view tree depth first and appends each visible TextView's text followed by a
     * space. Buttons extend TextView, so their labels count too. A view that is not VISIBLE cuts
     * off its whole subtree.
     */
    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    @Test
    public void searchNeedsAKeywordAndSaysWhenNobodyMatches() throws Exception {
        String phone = newPhone();
        register(phone, "Mia");
        signIn(phone);
        host.tap("sport_toolbar_plus_btn");
        host.tap("layout_friendlist");
        host.tap("btn_right");
        // Searching with an empty field must give the toast asking for a search condition, with no
        // request needed.
        host.tap("btn_search");
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        host.type("input", "nobody-by-this-name");
        host.tap("btn_search");
        host.settle(1500);
        // A keyword that matches nobody must, once the request settles, give the server's
        // no-more-data toast.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }
}
