/*
 * Tests the profile and settings screens of the person tab against the server. user() makes a
 * logged-in account with body data both on the server and in the app's local account, and
 * openProfile launches the app and walks to the profile screen. Each test then changes something
 * through the screens and reads it back with stored, the permissions call or the screen dump.
 * Restarts are simulated by a new Host, and in one test also by clearing the app's login user.
 */
package com.ixmevia.hipal.modules.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.UserInfo;
import com.ixmevia.hipal.common.CommonWebViewResultActivity;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.utils.AccountParseJson;

import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

/** The person tab (tab 4): the profile, its changes on the server, and the settings behind it. */
public class PersonTest extends AppTestBase {

    /** A logged-in user with the body data that the first-run settings screen gives (metric units). */
    private String user() throws Exception {
        // Sets height 170 cm, weight 65 kg, metric units, gender 0 and birth year 1990 on the
        // server. It then parses the returned user into the app's stored account, so the screens
        // start from the same values.
        String uid = loggedIn(newPhone());
        JSONObject u = new JSONObject(post("users/update", "params", new JSONObject().put("userId", uid)
                .put("height", "170").put("weight", "65").put("metrology", "0").put("gender", "0")
                .put("birthday", "1990").toString())).getJSONArray("data").getJSONObject(0);
        AccountParseJson.parseUserJson(Host.app(), new UserInfo(), u);
        return uid;
    }

    private JSONObject stored(String uid) throws Exception {
        // The user's fields as the server now holds them.
        return new JSONObject(post("users/getUserInfoById", "userId", uid)).getJSONArray("data").getJSONObject(0);
    }

    private void assertShows(String text) {
        String screen = host.show();
        assertTrue(screen, screen.contains(text));
    }

    private void openProfile() {
        launch();
        waitFor(NavigationActivity.class, 8000);
        // The toolbar button opens the menu whose first row leads to the profile; the short settle
        // lets the menu appear.
        host.tap("sport_toolbar_plus_btn");
        host.settle(500);
        host.tap("layout_first");
        waitFor(PersonInfoActivity.class, 2000);
    }

    @Test
    public void profileChangeReachesTheServerAndShowsAgainAfterRestart() throws Exception {
        String uid = user();
        openProfile();
        host.type("et_nick_value", "Swift Hare");
        host.tap("iv_female");
        host.tap("layout_title_height");
        waitFor(SingleNumberPickerActivity.class, 2000);
        // Pickers are set by value, so 182 means 182 cm.
        host.pick("numberPicker_single", 182);
        host.tap("btnOk");
        host.tap("layout__title_birth");
        waitFor(BirthNumberPickerActivity.class, 2000);
        host.pick("numberPicker_single", 1985);
        host.tap("btnOk");
        // A plain 280 by 280 blue bitmap used as the crop result.
        Bitmap photo = Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Both answers are registered before the avatar tap, so the gallery pick and the crop it
        // starts return at once with this image.
        host.answer(Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        host.answer("com.android.camera.action.CROP", new Intent().putExtra("data", photo));
        host.tap("layout_title_avatar");
        assertShows("tv_show_height: 182 cm");
        // The server is read only after leaving the profile and a two-second settle.
        host.tap("btn_left");
        waitFor(NavigationActivity.class, 2000);
        host.settle(2000);
        assertShows("tv_name: Swift Hare");

        JSONObject u = stored(uid);
        assertEquals("Swift Hare", u.getString("nickName"));
        assertEquals("182", u.getString("height"));
        // Tapping the female choice stores gender 1.
        assertEquals("1", u.getString("gender"));
        assertEquals("1985", u.getString("birthday"));
        assertFalse(u.getString("logoUrl").isEmpty());
        try (InputStream in = new URL(u.getString("logoUrl").replaceFirst("//[^/:]+", "//127.0.0.1")).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // A new Host stands for the restarted app, and the profile must show the values again.
        host = new Host(System.out);
        openProfile();
        assertShows("et_nick_value (edit): Swift Hare");
        assertShows("tv_show_height: 182 cm");
        assertShows("tv_show_birth: 1985");
    }

    @Test
    public void anImperialWeightOf150LbsIsStoredAs68Kg() throws Exception {
        String uid = user();
        openProfile();
        // Switches to imperial units before picking, so the picker takes pounds: 150 on the first
        // wheel and 0 on the second gives 150.0 lbs.
        host.tap("layout_switch_unit1");
        host.tap("layout_title_weight");
        waitFor(DoubleNumberPickerActivity.class, 2000);
        host.pick("numberPicker", 150);
        host.pick("numberPicker2", 0);
        host.tap("btnOk");
        assertShows("tv_show_weight: 150.0 lbs");
        host.tap("layout_switch_unit2");
        // 150 lbs divided by about 2.2046 is 68.04, shown and stored as 68.
        assertShows("tv_show_weight: 68 kg");
        host.tap("btn_left");
        waitFor(NavigationActivity.class, 2000);
        host.settle(2000);
        assertEquals("68", stored(uid).getString("weight"));
    }

    @Test
    public void imperialUnitsShowAgainAfterRestart() throws Exception {
        user();
        openProfile();
        host.tap("layout_switch_unit1");
        // The 65 kg from user() times about 2.2046 is 143.3 lbs.
        assertShows("tv_show_weight: 143.3 lbs");
        host.tap("btn_left");
        waitFor(NavigationActivity.class, 2000);
        host.settle(2000);
        // Clearing the in-memory login user makes the profile rebuild from stored data, so the
        // imperial choice must have been saved.
        MyApplication.getInstance().setLoginUserInfo(null);
        host = new Host(System.out);
        openProfile();
        assertShows("tv_show_weight: 143.3 lbs");
    }

    @Test
    public void eachPrivacyChoiceIsSavedOnTheServer() throws Exception {
        String uid = user();
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_toolbar_plus_btn");
        host.tap("person_setting_bg");
        waitFor(PersonSettingActivity.class, 2000);
        host.tap("person_setting_private_bg");
        waitFor(PrivateActivity.class, 2000);
        host.settle(1000);
        // Sports visibility starts as Everyone.
        assertShows("tv_content: Everyone");
        host.tap("layout_pression_sports");
        waitFor(PrivateActivityList.class, 2000);
        host.tap("Friends only");
        host.tap("btn_right");
        host.settle(1000);
        assertShows("tv_content: Friends only");
        // permissions is a JSON string holding an array of key and value pairs.
        JSONObject perm = new JSONObject(post("users/getPermissions", "userId", uid)).getJSONArray("data").getJSONObject(0);
        org.json.JSONArray list = new org.json.JSONArray(perm.getString("permissions"));
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            // After choosing Friends only, FRIEND must be true and every other key false; the key
            // is the failure message.
            assertEquals(p.getString("key"), "FRIEND".equals(p.getString("key")) ? "true" : "false", p.getString("value"));
        }
    }

    @Test
    public void phoneBindingRefusesATakenNumberOrAWrongCodeAndTakesAFreeOneWithItsCode() throws Exception {
        String taken = newPhone();
        // Registers this number first, so it belongs to another account when the user() account
        // tries to bind it.
        loggedIn(taken);
        String uid = user();
        openProfile();
        host.tap("layout_title_phone");
        waitFor(ValidatePhoneActivity.class, 2000);
        host.type("et_accountnumber", taken);
        host.tap("tv_validate");
        host.settle(1000);
        assertShows("toast: 帐号已经被使用或已经被绑定");
        String free = newPhone();
        host.type("et_accountnumber", free);
        host.tap("tv_validate");
        host.settle(1000);
        assertShows("toast: 请注意查收验证码");
        // Types a six-digit code that differs from the one the server last sent to this number.
        host.type("et_validate", "123456".equals(server.lastCode(free)) ? "654321" : "123456");
        host.tap("btn_ok");
        host.settle(1000);
        assertShows("toast: 验证码有误,请确认!");
        assertTrue(host.current() instanceof ValidatePhoneActivity);
        // The code the server sent, read back from the test server.
        host.type("et_validate", server.lastCode(free));
        host.tap("btn_ok");
        waitFor(PersonInfoActivity.class, 2000);
        assertShows("tv_phone: " + free);
        host.tap("btn_left");
        waitFor(NavigationActivity.class, 2000);
        host.settle(2000);
        assertEquals(free, stored(uid).getString("phone"));
    }

    @Test
    public void garminShowsUnboundUntilItsBindingPageIsDone() throws Exception {
        String uid = user();
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_toolbar_plus_btn");
        host.tap("person_setting_bg");
        host.tap("person_setting_bind_account_bg");
        waitFor(BindEquipMentActivity.class, 2000);
        host.settle(1000);
        // The unbound state shows the join_bind icon.
        assertEquals(R.drawable.join_bind, joinIcon());
        host.tap("Garmin Connect");
        waitFor(CommonWebViewResultActivity.class, 2000);
        // While the binding web page is open, posts the login-by-user call for this user; after
        // going back the icon must be bind_succ.
        post("AppWeb/loginAction!loginByUserId", "userId", uid);
        host.back();
        waitFor(BindEquipMentActivity.class, 2000);
        host.settle(1000);
        assertEquals(R.drawable.bind_succ, joinIcon());
    }

    private int joinIcon() {
        // The resource id that the join image's drawable was loaded from.
        return shadowOf(((ImageView) host.find("join")).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aNewUsersFirstBirthdayAndHeightPicksReachTheServer() throws Exception {
        // A fresh account without user()'s body data, so these are its first birth and height
        // values.
        String uid = loggedIn(newPhone());
        openProfile();
        host.tap("layout__title_birth");
        waitFor(BirthNumberPickerActivity.class, 2000);
        host.pick("numberPicker_single", 1985);
        host.tap("btnOk");
        host.tap("layout_title_height");
        waitFor(SingleNumberPickerActivity.class, 2000);
        host.pick("numberPicker_single", 182);
        host.tap("btnOk");
        assertShows("tv_show_birth: 1985");
        host.tap("btn_left");
        waitFor(NavigationActivity.class, 2000);
        host.settle(2000);
        JSONObject u = stored(uid);
        assertEquals("1985", u.getString("birthday"));
        assertEquals("182", u.getString("height"));
    }
}
