/*
 * Drives the tips board opened by the cheats toolbar button. Circles and topics are set up on the
 * server through the groups and bbs endpoints, so each test starts from known data. forumGroup
 * makes a forum circle and returns its groupId. topics reads back the first ten topics of a circle
 * to check what the UI stored. askIn opens the ask screen and picks the circle in the category
 * spinner. openMyQuestion and openGearForum replay the taps down to a topic. After each test,
 * letRequestsEnd settles the host. Checks compare host.show dumps and the server's counts of likes
 * and comments.
 */
package com.ixmevia.hipal.modules.cheats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.modules.circle.CircleDynamicActivity2;
import com.ixmevia.hipal.modules.circle.ImageBrowseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

/** The tips board (tab 3): asking a question, finding it under "my questions", commenting and liking it. */
public class BoardTest extends AppTestBase {

    /** A forum circle (tag 10, "装备") made by the user on the server, as the board's circles are. */
    private String forumGroup(String uid) throws Exception {
        // The name carries the user id, so circles made by different tests differ. The id is read
        // from the first entry of the reply's data array.
        JSONObject g = new JSONObject(post("groups/addGroup", "userId", uid,
                "params", new JSONObject().put("name", "Gear " + uid).put("forumTag", 10).toString()));
        return g.getJSONArray("data").getJSONObject(0).getString("groupId");
    }

    private JSONArray topics(String uid, String groupId) throws Exception {
        // Asks for topics of type GROUP in this circle, from offset 0 with length 10. Tests read
        // index 0, and index 1 where two topics exist.
        return new JSONObject(post("bbs/findTopic", "params", new JSONObject().put("currentUserId", uid)
                .put("topicType", "GROUP").put("topicTypeId", groupId).put("offset", 0).put("length", 10).toString()))
                .getJSONArray("data");
    }

    private void openBoard() {
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_toolbar_cheats_btn");
        host.settle(1500);
    }

    /** Opens the ask screen from the board and picks this circle as the question's category. */
    private void askIn(String gid) throws Exception {
        host.tap("btn_right_txt");
        waitFor(AskQuestionActivity.class, 3000);
        // Picks spinner position i + 1 for the circle at index i of the server's forum list. For
        // example, a circle at index 2 selects entry 3. If the circle is not in the list, nothing
        // is picked.
        JSONArray forums = new JSONObject(post("groups/getForumGroups", "type", "FORUM_GROUPS")).getJSONArray("data");
        for (int i = 0; i < forums.length(); i++) {
            if (gid.equals(forums.getJSONObject(i).getString("groupId"))) {
                host.pick("spinner_type", i + 1);
            }
        }
    }

    /** Lets the app's requests still under way end, so the next test's identical ones aren't held behind them. */
    @After
    public void letRequestsEnd() {
        host.settle(1500);
    }

    private void openMyQuestion() {
        // btn_left opens the user's own questions. The first tv_dy_groupname row is then tapped,
        // which is the question just asked when there is only one.
        host.tap("btn_left");
        waitFor(MyProblemActivity.class, 3000);
        host.settle(1000);
        host.tap("tv_dy_groupname");
        waitFor(TopicDetailActivity.class, 3000);
        host.settle(1000);
    }

    private void assertShows(String text) {
        String screen = host.show();
        assertTrue(screen, screen.contains(text));
    }

    @Test
    public void askedQuestionIsListedAndOpensWithAComment() throws Exception {
        String uid = loggedIn(newPhone());
        String gid = forumGroup(uid);
        // A logo path is set on the circle so that the later tap on its picture can be checked
        // against this exact URL.
        post("groups/updateGroup", "userId", uid, "params",
                new JSONObject().put("groupId", gid).put("logoPath", "http://127.0.0.1/files/gear.png").toString());
        openBoard();
        askIn(gid);
        host.type("et_content", "How should running shoes be laced?");
        host.tap("btn_public");
        waitFor(CircleDynamicActivity2.class, 4000);
        assertShows("How should running shoes be laced?");
        // the circle's picture opens its logo
        host.tap("circle_avatar");
        waitFor(ImageBrowseActivity.class, 3000);
        // The imagePaths extra, printed as a list, must hold only the logo URL.
        assertEquals(host.show(), "[http://127.0.0.1/files/gear.png]",
                String.valueOf(host.current().getIntent().getStringArrayListExtra("imagePaths")));
        host.back();
        host.back();

        openMyQuestion();
        assertShows("tv_txt: How should running shoes be laced?");
        // layout_like opens the topic's actions, from which the comment entry is chosen by its
        // label.
        host.tap("layout_like");
        host.tap("评论");
        host.type("et_comment_input", "Loop the last eyelets");
        host.tap("btn_comment_send");
        host.settle(1500);
        assertShows("tv_comment_content: Loop the last eyelets");
        JSONObject stored = topics(uid, gid).getJSONObject(0);
        // The server must count exactly one comment and store its text.
        assertEquals(1, stored.getInt("num_of_comments"));
        assertEquals("Loop the last eyelets", stored.getJSONArray("commentList").getJSONObject(0).getString("content"));
    }

    @Test
    public void questionWithAPhotoFromTheAlbumIsUploadedAndShownInTheTopic() throws Exception {
        String uid = loggedIn(newPhone());
        String gid = forumGroup(uid);
        openBoard();
        askIn(gid);
        host.type("et_content", "Are these trail shoes worn out?");
        host.tap("circle_release_image_item");
        waitFor(ShowAlbumActivity.class, 3000);
        host.tap("Pictures");
        waitFor(ShowImageItemActivity.class, 3000);
        host.tap("child_grid");
        // Tapping child_grid picks one image, which the title must confirm as one picture
        // selected.
        assertShows("circle_release_title_tv: 已选择1张图片");
        host.tap("circle_scan_image_sure_btn");
        waitFor(AskQuestionActivity.class, 3000);
        // The #1 item is the chosen picture's preview. It opens CheatsImageBrowseActivity, and
        // back returns to the ask screen before publishing.
        host.tap("circle_release_image_item#1");
        waitFor(CheatsImageBrowseActivity.class, 3000);
        assertTrue(host.show(), host.current() instanceof CheatsImageBrowseActivity);
        host.back();
        host.tap("btn_public");
        waitFor(CircleDynamicActivity2.class, 8000);
        assertShows("tv_text: Are these trail shoes worn out?");

        JSONObject stored = topics(uid, gid).getJSONObject(0);
        String url = new JSONArray(stored.getString("picture")).getString(0);
        try (InputStream in = new URL(url.replace("http://" + new URL(url).getHost(), "http://127.0.0.1")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        host.back();
        openMyQuestion();
        assertShows("tv_text: Are these trail shoes worn out?");
        // the picture loaded from the server (the image loader's rounded drawing), not the placeholder it shows before or on failure
        ImageView shown = (ImageView) host.find("iv_sign_image");
        assertEquals("RoundedDrawable", shown.getDrawable().getClass().getSimpleName());
    }

    /** Another user's forum circle (tag 10) on the server, with a topic of theirs in it; gives the circle's id. */
    private String forumWithAnotherUsersTopic(String text) throws Exception {
        String other = register(newPhone(), "Amy");
        String gid = forumGroup(other);
        // The topic is added directly on the server with an empty picture, authored by the
        // circle's creator and not by the user who logs in later.
        post("bbs/addTopic", "params", new JSONObject().put("topicType", "GROUP").put("topicTypeId", gid)
                .put("author_uid", other).put("contents", text).put("picture", "").toString());
        return gid;
    }

    /** Opens the board's gear forum (its header button 装备), as a user goes to the forum's topics. */
    private void openGearForum() {
        openBoard();
        host.tap("layout_equipment");
        waitFor(CircleDynamicActivity2.class, 4000);
        host.settle(1500);
    }

    @Test
    public void anotherUsersTopicInTheBoardsForumIsLikedAndCounted() throws Exception {
        String gid = forumWithAnotherUsersTopic("Which socks for a marathon?");
        String uid = loggedIn(newPhone());
        post("groups/addGroupMembers", "userId", uid, "groupId", gid);
        openGearForum();
        assertShows("tv_txt: Which socks for a marathon?");
        host.tap("iv_dy_zan");
        assertShows("tv_dy_likecount: 1 次赞");
        JSONObject stored = topics(uid, gid).getJSONObject(0);
        assertEquals(1, stored.getInt("num_of_likes"));
        assertTrue(stored.getBoolean("like"));
    }

    /** Another user's circle with a topic of theirs, made the hot circle: more members than any other circle on the server. */
    private String hotCircleWithAnotherUsersTopic(String text) throws Exception {
        String gid = forumWithAnotherUsersTopic(text);
        // Reads the member count of the first circle in the hot list and adds that many new users
        // to this circle. For example, if the top circle has 3 members, three new users join,
        // giving this circle at least 3 plus any members it already had.
        int most = new JSONObject(post("groups/getHotGroup", "type", "HOT_GROUPS")).getJSONArray("data")
                .getJSONObject(0).getInt("totalMembers");
        for (int i = 0; i < most; i++) {
            post("groups/addGroupMembers", "userId", register(newPhone(), "Fan"), "groupId", gid);
        }
        return gid;
    }

    @Test
    public void memberOfTheHotCircleLikesAndOpensAnotherUsersTopicFromTheBoardList() throws Exception {
        String gid = hotCircleWithAnotherUsersTopic("Best gels for a long ride?");
        post("groups/addGroupMembers", "userId", loggedIn(newPhone()), "groupId", gid);
        openBoard();
        // Swipes the board list up so the hot circle's topic comes into view.
        host.swipe("up", "cheats_listview");
        assertShows("tv_txt: Best gels for a long ride?");
        host.tap("iv_dy_zan");
        // The not-a-member toast must not appear, because the user was added to the circle before
        // the board was opened.
        assertFalse(host.show().contains("您不是号团成员"));
        host.tap("iv_dy_comment");
        waitFor(TopicDetailActivity.class, 3000);
        assertShows("tv_txt: Best gels for a long ride?");
    }

    @Test
    public void likingATopicTwiceOrOnesOwnIsRefusedWithTheAppsMessages() throws Exception {
        String gid = forumWithAnotherUsersTopic("Which socks for a marathon?");
        String uid = loggedIn(newPhone());
        JSONObject topic = topics(uid, gid).getJSONObject(0);
        // The like is added on the server before the UI is used, so tapping that topic's like
        // button must be refused as a second like.
        post("bbs/addTopicLike", "topicId", topic.getString("topicId"), "userId", uid);
        // the forum takes the user in on the first visit, and the user's greeting comes first in it
        openGearForum();
        assertShows("新人[");
        host.tap("iv_dy_zan");
        assertShows("toast: 不能给自己点赞喔");
        // Swipes up to ten times, stopping as soon as the other user's topic text is on screen.
        for (int i = 0; i < 10 && host.find("Which socks for a marathon?") == null; i++) {
            host.swipe("up", "lv_dynamic");
        }
        // Counts iv_dy_zan#1, #2 and so on until one is missing, then taps the last one. For
        // example, with #1 and #2 present and #3 missing, rows is 2 and #2 is tapped.
        int rows = 0;
        while (host.find("iv_dy_zan#" + (rows + 1)) != null) {
            rows++;
        }
        host.tap("iv_dy_zan#" + rows);
        assertShows("toast: 已经点过赞了");
        JSONArray stored = topics(uid, gid);
        // Index 0 is the greeting, with no likes. Index 1 is the other user's topic, still holding
        // its single like.
        assertEquals(0, stored.getJSONObject(0).getInt("num_of_likes"));
        assertEquals(1, stored.getJSONObject(1).getInt("num_of_likes"));
    }

    @Test
    public void emptyQuestionEmptyCommentAndOwnLikeAreRefusedWithTheAppsMessages() throws Exception {
        String uid = loggedIn(newPhone());
        String gid = forumGroup(uid);
        post("bbs/addTopic", "params", new JSONObject().put("topicType", "GROUP").put("topicTypeId", gid)
                .put("author_uid", uid).put("contents", "Which socks for a marathon?").put("picture", "").toString());
        openBoard();
        host.tap("btn_right_txt");
        waitFor(AskQuestionActivity.class, 3000);
        // Content made only of spaces must be refused like empty content. The server must still
        // hold only the one topic made above.
        host.type("et_content", "   ");
        host.tap("btn_public");
        assertShows("toast: 请选输入分享内容..");
        assertEquals(1, topics(uid, gid).length());
        host.back();

        openMyQuestion();
        host.tap("layout_like");
        // This question was posted with this user as author, so liking it through the menu is
        // refused as a like of one's own topic.
        host.tap("赞");
        assertShows("toast: 不能给自己点赞喔");
        host.tap("layout_like");
        host.tap("评论");
        // Send is tapped without typing a comment.
        host.tap("btn_comment_send");
        assertShows("toast: 评论内容不能为空");
        JSONObject stored = topics(uid, gid).getJSONObject(0);
        assertEquals(0, stored.getInt("num_of_likes"));
        // Both counts must stay at zero after the refused like and the refused comment.
        assertEquals(0, stored.getInt("num_of_comments"));
    }
}
