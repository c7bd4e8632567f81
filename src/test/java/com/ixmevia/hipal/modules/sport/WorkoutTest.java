/*
 * Drives whole workouts through the app's screens with simulated GPS fixes, then checks what ends
 * up in the local database, on the summary screen and on the server. Each test logs in a new user,
 * lands on the sport tab, starts a workout and feeds fixes due north of one point. The expected
 * distances follow from the metres between those fixes. Every test finishes its workout before
 * returning, either by saving it or by dropping it from the end dialog.
 */
package com.ixmevia.hipal.modules.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.bean.TrackListEntity;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingMainActivity;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingSummary;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A workout from the sport tab, fed with fixes through the host's location service. */
public class WorkoutTest extends AppTestBase {
    /**
     * All fixes lie north of this point. A fix m metres north adds m / 111195 degrees of latitude,
     * about the number of metres in one degree.
     */
    private static final double LAT = 31.2304, LON = 121.4737;
    private static final long GAP = 4000; // the app asks the location service for a fix at most every 3 s

    /** Logged in on the sport tab, with a circle on the server as every server has (the discovery tab shows the hottest). */
    private String onTheSportTab() throws Exception {
        String uid = loggedIn(newPhone());
        post("groups/addGroup", "userId", uid, "params", new JSONObject().put("name", "Runners " + uid).toString());
        launch();
        waitFor(NavigationActivity.class, 8000);
        return uid;
    }

    /**
     * Starts a workout from the tab (the first one shows the guide) and gives a fix every GAP ms, northwards
     * (the location service passes on fixes at least 10 m apart, as the app asks).
     */
    private List<Location> startAndWalk(double[] metresNorth) {
        host.tap("sport_start_btn");
        host.tap("sports_guide_know_btn");
        List<Location> fixes = new ArrayList<>();
        for (double m : metresNorth) {
            // Each fix is kept as a Location, so tests can compute the expected distance with
            // distanceTo.
            Location l = new Location("gps");
            l.setLatitude(LAT + m / 111195.0);
            l.setLongitude(LON);
            fixes.add(l);
            host.gps(l.getLatitude(), l.getLongitude());
            host.settle(GAP);
        }
        return fixes;
    }

    /** The swipe to the end/continue page of the workout's pager, which pauses it. */
    private void pause() {
        ((ViewPager) host.find("sport_continue_end_viewPage")).setCurrentItem(0);
        // Changing the page alone pauses the workout. The short settle lets the pager's listener
        // run before anything is tapped.
        host.settle(300);
    }

    /** Ends the workout as the user does and saves it (which also ends what the app keeps for a workout in progress). */
    private void endAndSave() {
        pause();
        host.tap("sport_end_bt");
        host.tap("sport_summary_save_btn");
        waitFor(BaiduSportingSummary.class, 3000);
    }

    private static String text(BaiduSportingSummary s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void aWalkIsRecordedPausedSavedUploadedAndSummed() throws Exception {
        String uid = onTheSportTab();
        // The clock is read before the first tap, so moving covers everything from the start to
        // the pause. The 8 s that follow the pause must not count.
        long start = SystemClock.elapsedRealtime();
        List<Location> fixes = startAndWalk(new double[] {0, 50, 100, 150, 200, 250});
        pause();
        long moving = SystemClock.elapsedRealtime() - start;
        host.settle(8000);
        host.tap("sport_end_bt");
        host.tap("sport_summary_save_btn");
        waitFor(BaiduSportingSummary.class, 3000);
        host.settle(2000);

        // the first fix starts the clock and is dropped; the distance runs over the fixes after it
        double expected = 0;
        // Starting at i = 2 skips the stretch from the first fix to the second. With fixes 50 m
        // apart, the expected distance is four stretches, about 200 m, checked to within 1 %.
        for (int i = 2; i < fixes.size(); i++) {
            expected += fixes.get(i - 1).distanceTo(fixes.get(i));
        }
        List<RecordEntity> records = new RecordAndTrackDao().getAllRecordByUid(uid);
        assertEquals(1, records.size());
        RecordEntity r = records.get(0);
        assertEquals(expected, r.getMileage(), expected * 0.01);
        // Time cost is in seconds and must match the moving time to within 2 s.
        assertEquals("the pause is left out", moving / 1000.0, r.getTimeCost(), 2);

        BaiduSportingSummary summary = (BaiduSportingSummary) host.current();
        // The summary shows kilometres to two decimals, so about 200 m reads "0.20".
        assertEquals(String.format("%.2f", r.getMileage() / 1000), text(summary, com.ixmevia.hipal.R.id.sport_summary_map_mileage_text));
        assertEquals(com.ixmevia.hipal.utils.SportUtils.getTimeCostString(r.getTimeCost()),
                text(summary, com.ixmevia.hipal.R.id.sport_summary_map_timecost_text));

        // With an empty recordIDList, the server returns this user's records. Exactly one must be
        // there, with the same id, the mileage truncated to whole metres, the same time cost and a
        // track address.
        JSONArray stored = new JSONObject(post("records/getUserRecord", "userId", uid, "recordIDList", "[]")).getJSONArray("data");
        assertEquals(1, stored.length());
        assertEquals(r.getRid(), stored.getJSONObject(0).getString("recordId"));
        assertEquals((int) r.getMileage(), stored.getJSONObject(0).getInt("mileage"));
        assertEquals(r.getTimeCost(), stored.getJSONObject(0).getLong("timeCost"));
        assertFalse("track uploaded", stored.getJSONObject(0).getString("trackUrl").isEmpty());
    }

    @Test
    public void eachKilometreIsMarkedOnTheTrackAndInThePaceList() throws Exception {
        String uid = onTheSportTab();
        // Fixes every 300 m up to 1800 m. Once the first is dropped, the track covers 1500 m, so
        // the pace list holds one whole-kilometre split while the workout still runs.
        startAndWalk(new double[] {0, 300, 600, 900, 1200, 1500, 1800});
        BaiduSportingMainActivity sporting = (BaiduSportingMainActivity) host.current();
        ListView paces = (ListView) sporting.findViewById(com.ixmevia.hipal.R.id.sport_baidu_pace_list);
        assertEquals("one kilometre split", 1, paces.getAdapter().getCount());
        pause();
        host.tap("sport_end_bt");
        host.tap("sport_summary_save_btn");
        waitFor(BaiduSportingSummary.class, 3000);

        String rid = new RecordAndTrackDao().getAllRecordByUid(uid).get(0).getRid();
        // Exactly one stored point may carry the kilometre mark (isIntegerKM == 1), and it must be
        // the last point stored.
        List<TrackListEntity> points = new RecordAndTrackDao().getTrakcByRid(rid, true).getTrackListEntity();
        int marks = 0;
        for (TrackListEntity p : points) {
            marks += p.getIsIntegerKM() == 1 ? 1 : 0;
        }
        assertEquals("the first point past 1 km carries the mark", 1, marks);
        assertEquals(1, points.get(points.size() - 1).getIsIntegerKM());
    }

    @Test
    public void aWorkoutWithoutDistanceIsAskedAboutAndDropped() throws Exception {
        String uid = onTheSportTab();
        // A single fix starts the clock but leaves no distance. Ending therefore brings the
        // no-track dialog instead of the summary, and confirming it returns to the tab with no
        // record stored.
        startAndWalk(new double[] {0});
        pause();
        host.tap("sport_end_bt");
        assertTrue(host.show(), host.show().contains(host.current().getString(com.ixmevia.hipal.R.string.sporting_found_no_track_line)));
        host.tap("public_dialog_ensure_btn");
        waitFor(NavigationActivity.class, 3000);
        assertTrue(host.current() instanceof NavigationActivity);
        assertTrue(new RecordAndTrackDao().getAllRecordByUid(uid).isEmpty());
    }

    @Test
    public void theMapTurnsToTheFirstFix() throws Exception {
        onTheSportTab();
        startAndWalk(new double[] {0});
        LatLng centre = ((MapView) host.find("bmapView")).getMap().getMapStatus().target;
        // the map's coordinates are Baidu's, a little off the GPS fix
        assertEquals(centre.toString(), LAT, centre.latitude, 0.02);
        assertEquals(centre.toString(), LON, centre.longitude, 0.02);
        pause();
        // With one fix there is no distance, so ending brings the no-track dialog, and its confirm
        // button drops the workout.
        host.tap("sport_end_bt");
        host.tap("public_dialog_ensure_btn");
    }

    @Test
    public void aWorkoutContinuedFromTheEndDialogGoesOnRecording() throws Exception {
        String uid = onTheSportTab();
        startAndWalk(new double[] {0, 50, 100, 150});
        pause();
        host.tap("sport_end_bt");
        host.tap("sport_summary_cancel"); // continue, not save
        host.settle(1000);
        // After fixes at 0, 50, 100 and 150 m, the distance counts from the second fix: 100 m,
        // shown as "0.10" once the workout is continued.
        assertTrue(host.show(), host.show().contains("sport_map_show_distance: 0.10"));
        for (double m : new double[] {200, 250, 300}) {
            host.gps(LAT + m / 111195.0, LON);
            host.settle(GAP);
        }
        // Three more fixes take the distance past 100 m, so the shown figure changes, and the
        // saved mileage must exceed 150.
        assertFalse(host.show(), host.show().contains("sport_map_show_distance: 0.10"));
        endAndSave();
        assertTrue(new RecordAndTrackDao().getAllRecordByUid(uid).get(0).getMileage() > 150);
    }

    @Test
    public void aWorkoutCutOffByTheProcessEndingResumesOnTheNextStart() throws Exception {
        String uid = onTheSportTab();
        startAndWalk(new double[] {0, 50, 100, 150});
        String rid = new RecordAndTrackDao().getLastRecordByUid(uid).getRid();
        // the process ends without its screens closing; the next start keeps only what the app stored
        host = new Host(System.out);
        Constants.uid = "";
        Constants.mySport = null;
        launch();
        waitFor(BaiduSportingMainActivity.class, 6000);
        host.settle(1000);
        assertTrue(host.show(), host.current() instanceof BaiduSportingMainActivity);
        // The resumed screen receives the stored record's id as its lastRid extra and shows the
        // 100 m already walked.
        assertEquals(rid, host.current().getIntent().getStringExtra("lastRid"));
        assertTrue(host.show(), host.show().contains("sport_map_show_distance: 0.10"));
        // the fixes go on adding to the resumed workout
        host.gps(LAT + 200 / 111195.0, LON);
        host.settle(GAP);
        assertTrue(host.show(), host.show().contains("sport_map_show_distance: 0.15"));
        endAndSave();
        assertEquals(150, new RecordAndTrackDao().getAllRecordByUid(uid).get(0).getMileage(), 2);
    }

    @Test
    public void theArrowSwitchesToAllTheFiguresAndBack() throws Exception {
        onTheSportTab();
        // The walk type is chosen before the user's first start, and the figures page must report
        // that type.
        host.tap("sport_main_sport_type_btn");
        host.tap("select_sport_type_walk_btn");
        startAndWalk(new double[] {0, 50, 100});
        host.tap("sport_right_arrow_btn");
        host.settle(1500);
        String screen = host.show();
        // After fixes at 0, 50 and 100 m, the distance counts from the second fix: 50 m, shown as
        // 0.05. The left arrow then hides the figures page again.
        assertTrue(screen, screen.contains("sport_mileage_value: 0.05"));
        assertTrue("the first workout runs as the walk chosen", screen.contains("sport_type_value: 步行"));
        host.tap("sport_left_arrow_btn_image");
        screen = host.show();
        assertFalse(screen, screen.contains("sport_mileage_value"));
        endAndSave();
    }
}
