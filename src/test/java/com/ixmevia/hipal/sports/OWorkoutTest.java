package com.ixmevia.hipal.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.sports.summary.SportSummaryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** The other version's workout: from its sports tab's start button (which asks for Google Play services first). */
public class OWorkoutTest extends AppTestBase {

    @Test
    public void aWalkIsPausedEndedSavedAndUploadedWithItsDistance() throws Exception {
        String phone = newPhone();
        String uid = new JSONObject(post("AppServices/users/register", "accountNumber", phone, "type", "1",
                "password", "secret1", "nickName", "O")).getJSONArray("data").getJSONObject(0).getString("userId");
        logInToTheOtherVersion(phone);
        host.tap("tv_item#2"); // the sports tab
        host.tap("running_start_sports");
        waitFor(SportsMainActivity.class, 3000);
        assertTrue(host.show(), host.current() instanceof SportsMainActivity);
        host.tap("@screen"); // the first workout shows its guide picture
        host.settle(6000);
        // fixes 20 m apart every 4.5 s: the first comes before the workout's service listens; the service drops
        // the next four and starts the track at the fifth it gets, so the last two add 40 m
        for (int k = 0; k < 8; k++) {
            host.gps(39.9 + k * 20 / 111195.0, 116.4);
            host.settle(4500);
        }
        assertEquals(host.show(), "0.04KM", ((android.widget.TextView) host.find("sportMileage")).getText().toString());
        host.swipe("right", "sportViewPager");
        host.tap("btnSportEnd");
        host.tap("tv_positive");
        waitFor(SportSummaryActivity.class, 5000);
        assertTrue(host.show(), host.show().contains("tv_distance: 0.04KM"));
        JSONArray records = new JSONObject(post("records/getUserRecord", "userId", uid, "recordIDList", "[]")).getJSONArray("data");
        assertEquals(1, records.length());
        assertEquals(40.0, records.getJSONObject(0).getDouble("mileage"), 1.0);
    }
}
