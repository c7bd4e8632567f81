/*
 * Tests a circle's feed by driving the app through the test host and checking both the screen dump
 * and the server's JSON. The helpers circle, textPost and posts create the circle, its member and
 * its posts directly on the server and read them back; CircleActivitiesTest reuses circle. One
 * test publishes a picture post as one member, has another like and comment on it, and opens the
 * picture browser. The other tests check that a blank post is refused and that likes follow the
 * app's rules on two posts.
 */
package com.ixmevia.hipal.modules.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixmevia.hipal.AppTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** A circle's posts: a member publishes text with a picture, another member likes and comments on it. */
public class CirclePostsTest extends AppTestBase {

    static JSONObject call(String path, String... kv) throws Exception {
        return new JSONObject(post(path, kv));
    }

    /** A circle made on the server by its owner, with the second user joined as a member; its id. */
    static String circle(String name, String owner, String member) throws Exception {
        // Made with isAudit 0; the new id is read from the first entry of the reply's data.
        String gid = call("groups/addGroup", "userId", owner, "params", "{\"name\":\"" + name + "\",\"isAudit\":0}")
                .getJSONArray("data").getJSONObject(0).getString("groupId");
        // The member is added right after creation, with userId set to the member.
        call("groups/addGroupMembers", "userId", member, "groupId", gid);
        return gid;
    }

    /** A text post in the circle, as the release screen sends it. */
    static void textPost(String gid, String author, String text) throws Exception {
        // author_uid is sent as a number, so author must be a numeric id string, or parseInt
        // throws; an empty picture makes a text-only post.
        call("bbs/addTopic", "params", new JSONObject().put("topicType", "GROUP").put("topicTypeId", gid)
                .put("author_uid", Integer.parseInt(author)).put("contents", text).put("picture", "").toString());
    }

    /**
     * The first ten posts of the circle, with the viewer sent as currentUserId.
     */
    static JSONArray posts(String gid, String viewer) throws Exception {
        return call("bbs/findTopic", "params", new JSONObject().put("topicType", "GROUP").put("topicTypeId", gid)
                .put("currentUserId", viewer).put("offset", 0).put("length", 10).toString()).getJSONArray("data");
    }

    /** Logs in and opens the circle from the circle tab. */
    void openCircle(String phone, String name) throws Exception {
        signIn(phone);
        host.tap("sport_toolbar_circle_btn");
        host.settle(1500);
        host.tap(name);
        waitFor(CircleDynamicActivity2.class, 3000);
        host.settle(1500);
    }

    void assertSees(String text) {
        String screen = host.show();
        assertTrue(screen, screen.contains(text));
    }

    @Test
    public void pictureWithTextIsPostedThenLikedAndCommentedByAnotherMember() throws Exception {
        String annaPhone = newPhone();
        String anna = register(annaPhone, "Anna");
        String bertPhone = newPhone();
        String bert = register(bertPhone, "Bert");
        String name = "Hill Repeats " + annaPhone.substring(7);
        String gid = circle(name, anna, bert);

        openCircle(annaPhone, name);
        host.tap("btn_right_txt");
        host.tap("circle_sport_share_image_btn");
        waitFor(CircleCommonRelease.class, 2000);
        host.type("circle_release_image_edit", "Sunrise on the hill");
        // Picks a picture: opens the picker, an album and a grid entry, then confirms.
        host.tap("circle_release_image_item");
        host.tap("album_name_tv");
        host.tap("child_grid");
        host.tap("circle_scan_image_sure_btn");
        host.tap("circle_release_sure_btn");
        // Publishing returns to the feed; the longer wait leaves room for the upload.
        waitFor(CircleDynamicActivity2.class, 5000);
        host.settle(1500);
        assertSees("tv_text: Sunrise on the hill");
        JSONObject post = posts(gid, anna).getJSONObject(0);
        // TEXT_PICTURE shows that both the text and the picture arrived.
        assertEquals("TEXT_PICTURE", post.getString("contentType"));
        // picture is JSON array text; its first entry is the stored address, kept for the
        // image-cache check at the end.
        String picture = new JSONArray(post.getString("picture")).getString(0);
        assertTrue(picture, picture.contains("/files/images/"));
        // Logs Anna out so the same session can go on as Bert.
        logout();

        openCircle(bertPhone, name);
        host.tap("iv_dy_zan");
        host.tap("iv_dy_comment");
        host.type("et_input_comment", "Same time tomorrow?");
        host.tap("btn_send_comment");
        host.settle(1000);
        // The screen shows one like and Bert's comment under his name.
        assertSees("tv_dy_likecount: 1 次赞");
        assertSees("tv_name: Bert: Same time tomorrow?");
        post = posts(gid, bert).getJSONObject(0);
        // Read as Bert, the post is marked liked, with one like and his comment first in
        // commentList.
        assertTrue(post.getBoolean("like"));
        assertEquals(1, post.getInt("num_of_likes"));
        assertEquals("Same time tomorrow?", post.getJSONArray("commentList").getJSONObject(0).getString("content"));

        // Tapping the post's picture opens ImageBrowseActivity.
        host.tap("iv_sign_image");
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof ImageBrowseActivity);
        // the picture shown is the one loaded from the post's address
        ImageView shown = (ImageView) host.find("circle_image_browse_content_view");
        // Memory-cache keys begin with the address plus an underscore; the check passes only if
        // such an entry holds the very bitmap object the ImageView draws, compared by identity.
        boolean fromPost = false;
        for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
            fromPost |= key.startsWith(picture + "_")
                    && ImageLoader.getInstance().getMemoryCache().get(key) == ((BitmapDrawable) shown.getDrawable()).getBitmap();
        }
        assertTrue(fromPost);
    }

    @Test
    public void anEmptyPostIsRefusedWithTheAppsMessage() throws Exception {
        String phone = newPhone();
        String uid = register(phone, "Cleo");
        String name = "Quiet Club " + phone.substring(7);
        // Cleo owns the circle, and a freshly registered Dora is its member.
        String gid = circle(name, uid, register(newPhone(), "Dora"));

        openCircle(phone, name);
        host.tap("btn_right_txt");
        host.tap("circle_sport_share_image_btn");
        // Only spaces, so the content counts as empty.
        host.type("circle_release_image_edit", "   ");
        host.tap("circle_release_sure_btn");
        assertSees("请选输入分享内容..");
        // The app stays on the release screen, and the server holds no post.
        assertTrue(host.show(), host.current() instanceof CircleCommonRelease);
        assertEquals(0, posts(gid, uid).length());
    }

    @Test
    public void aPostIsLikedOnceAndNotByItsAuthor() throws Exception {
        String owner = register(newPhone(), "Emil");
        String phone = newPhone();
        String uid = register(phone, "Fay");
        String name = "Track Tuesday " + phone.substring(7);
        String gid = circle(name, owner, uid);
        // Two posts, the owner's and Fay's, so one can be liked and one is Fay's own.
        textPost(gid, owner, "400s at the track");
        textPost(gid, uid, "Count me in");

        openCircle(phone, name);
        // Likes the second like button on screen; a second tap on it is refused as a repeat.
        host.tap("iv_dy_zan#2");
        assertSees("tv_dy_likecount: 1 次赞");
        host.tap("iv_dy_zan#2");
        assertSees("已经点过赞了");
        // The first button is on Fay's own post and is refused.
        host.tap("iv_dy_zan#1");
        assertSees("不能给自己点赞喔");
        JSONArray posts = posts(gid, uid);
        // On the server the second entry has one like and the first none, so neither refusal added
        // a like.
        assertEquals(0, posts.getJSONObject(0).getInt("num_of_likes"));
        assertEquals(1, posts.getJSONObject(1).getInt("num_of_likes"));
    }
}
