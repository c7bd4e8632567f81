package com.ixmevia.hipal.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.db.DbUtils;
import com.ixmevia.hipal.db.RecordEntity;
import com.ixmevia.hipal.db.TrackEntity;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.sports.summary.SportSectionActivity;
import com.ixmevia.hipal.sports.summary.SportSummaryActivity;
import com.ixmevia.hipal.sports.target.SportSetTargetActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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

    @Test
    public void theStretchAfterTheLastWholeKilometreIsPacedOverItsOwnDistance() throws Exception {
        String phone = newPhone();
        String uid = register(phone, "Pace");
        logInToTheOtherVersion(phone);
        // a 1.5 km run as the workout stores it: a point every 100 m and 30 s, the 1 km point marked
        String rid = uid + "pace";
        Date start = new Date(System.currentTimeMillis() - 3600_000L);
        Date end = new Date(start.getTime() + 450_000L);
        List<TrackEntity> points = new ArrayList<>();
        for (int k = 0; k <= 15; k++) {
            points.add(new TrackEntity(null, rid, 39.9 + k * 100 / 111195.0, 116.4, 3.3, 50.0, k == 10 ? 1 : 0,
                    new Date(start.getTime() + k * 30_000L), 0.0, 0.0, 1, 100.0, 0.0, 0.0, 0, 0.0, 0, 0));
        }
        DbUtils db = DbUtils.getInstance(Host.app());
        db.addRecordEntity(new RecordEntity(rid, uid, start, end, start, end, 8, 1, 1500.0, 100.0, 0, 5.0, 3.3, 3.3,
                450L, "CN", 0, "robolectric", "15", "1.0", 0.0, 0.0, 116.4, 39.9135, 5.0, 5.0, 3, 1, "", 2, 0, 0, 0,
                0.0, 39.9, 116.4, ""));
        db.insertOrReplaceTrackEntities(points);
        host.start(new Intent().setClassName(Host.app(), SportSummaryActivity.class.getName()).putExtra("RECORD_ID", rid));
        host.settle(1000);
        host.tap("btn_more");
        waitFor(SportSectionActivity.class, 3000);
        host.settle(1000);
        String screen = host.show();
        assertTrue(screen, screen.contains("tvMileage: 1.50"));
        assertEquals(screen, 2, screen.split("tvPace: 05'00\"", -1).length - 1);
    }

    @Test
    public void aReachedTargetIsCongratulatedOnlyOnce() throws Exception {
        String phone = newPhone();
        String uid = register(phone, "Target");
        logInToTheOtherVersion(phone);
        host.tap("tv_item#2"); // the sports tab
        host.tap("targetView#2"); // the target circle, with no target yet
        waitFor(SportSetTargetActivity.class, 3000);
        host.type("et_total_mileage", "1");
        host.type("et_days", "2");
        host.tap("btn_ok");
        waitFor(com.ixmevia.hipal.activity.NavigationActivity.class, 3000);
        // a 1.5 km run from now, two points as the workout stores them
        String rid = uid + "target";
        Date start = new Date(), end = new Date(start.getTime() + 450_000L);
        DbUtils db = DbUtils.getInstance(Host.app());
        db.addRecordEntity(new RecordEntity(rid, uid, start, end, start, end, 8, 1, 1500.0, 100.0, 0, 5.0, 3.3, 3.3,
                450L, "CN", 0, "robolectric", "15", "1.0", 0.0, 0.0, 116.4, 39.9135, 5.0, 5.0, 3, 1, "", 2, 0, 0, 0,
                0.0, 39.9, 116.4, ""));
        List<TrackEntity> points = new ArrayList<>();
        for (int k = 0; k <= 1; k++) {
            points.add(new TrackEntity(null, rid, 39.9 + k * 1500 / 111195.0, 116.4, 3.3, 50.0, 0,
                    new Date(start.getTime() + k * 450_000L), 0.0, 0.0, 1, 1500.0 * k, 0.0, 0.0, 0, 0.0, 0, 0));
        }
        db.insertOrReplaceTrackEntities(points);
        // the reached target is congratulated on the first summary, not again on the next
        for (int k = 0; k < 2; k++) {
            host.start(new Intent().setClassName(Host.app(), SportSummaryActivity.class.getName()).putExtra("RECORD_ID", rid));
            host.settle(1000);
            String screen = host.show();
            assertEquals(screen, k == 0, screen.contains("tvMileage: 1.0KM"));
            host.tap("btnOk");
            host.back();
        }
    }
}
