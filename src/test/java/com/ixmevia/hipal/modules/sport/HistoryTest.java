/*
 * Checks the sport history against records that reach the server by posting records/saveRecord
 * directly, not through a workout in the app. uploadedByAnotherRun builds both halves of a record
 * from a start time, distance, duration and calories. The tests then launch the app and open the
 * history. They read its figures, the summary it links to, the local database and the server.
 */
package com.ixmevia.hipal.modules.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.helper.UserLoginHelper;
import com.ixmevia.hipal.modules.baidumap.BaiduSportingSummary;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The sport history lists the records the server holds for the user. */
public class HistoryTest extends AppTestBase {

    /** A record as the app uploads it after a workout (records/saveRecord: the record and its secondary half). */
    private String uploadedByAnotherRun(String uid, Date start, int metres, int seconds, int kcal) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The record id comes from UserLoginHelper.getRid for this user and start time.
        String rid = UserLoginHelper.getRid(uid, start);
        // The end is the start plus the duration; the long multiply keeps long durations from
        // overflowing int.
        String end = f.format(new Date(start.getTime() + seconds * 1000L));
        // userId must parse as an integer. pace is seconds per kilometre by integer division: 1845
        // s over 5230 m gives 1845000 / 5230 = 352.
        JSONObject record = new JSONObject().put("recordId", rid).put("userId", Integer.parseInt(uid))
                .put("satelliteStartTime", f.format(start)).put("satelliteEndTime", end)
                .put("startTime", f.format(start)).put("endTime", end).put("timeZone", "1").put("type", 2)
                .put("mileage", metres).put("kilocalorie", kcal).put("steps", 0).put("pace", seconds * 1000 / metres)
                .put("maxSpeed", 4).put("avgSpeed", 10).put("timeCost", seconds).put("countryCode", "CN")
                .put("phoneSysType", 0).put("phoneModel", "robolectric").put("phoneSysVersion", "15").put("appVersion", "1.0");
        // Both halves carry the same recordId.
        JSONObject secondary = new JSONObject().put("recordId", rid).put("heightAsc", 0).put("heightDesc", 0)
                .put("endPointLng", 121.47).put("endPointLat", 31.23).put("avgPace", seconds * 1000 / metres).put("maxPace", 400);
        post("records/saveRecord", "paramsRecord", record.toString(), "paramsRecordSecondary", secondary.toString());
        return rid;
    }

    @Test
    public void aRecordUploadedByAnotherRunIsListedWithItsFigures() throws Exception {
        String uid = loggedIn(newPhone());
        post("groups/addGroup", "userId", uid, "params", new JSONObject().put("name", "Runners " + uid).toString());
        // An hour-old run of 5230 m in 1845 s with 321 kcal; the screen shows 5.23km and 30:45,
        // since 1845 s is 30 minutes 45 seconds.
        uploadedByAnotherRun(uid, new Date(System.currentTimeMillis() - 3600_000L), 5230, 1845, 321);
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_main_totle_to_history_btn");
        waitFor(SportHistory.class, 2000);
        host.settle(3000);
        String screen = host.show();
        assertTrue(screen, screen.contains("sport_history_top_distance_text: 5.23km"));
        assertTrue(screen, screen.contains("sport_history_top_time_cost_text: 30:45"));
        assertTrue(screen, screen.contains("sport_history_sport_distance_text: 5.23"));
        assertTrue(screen, screen.contains("sport_history_sport_brun_text: 321"));

        // Tapping the row opens the summary with the same figures.
        host.tap("sport_history_sport_distance_text");
        waitFor(BaiduSportingSummary.class, 2000);
        screen = host.show();
        assertTrue(screen, screen.contains("sport_summary_map_mileage_text: 5.23"));
        assertTrue(screen, screen.contains("sport_summary_map_timecost_text: 30:45"));
        assertEquals(BaiduSportingSummary.class, host.current().getClass());
    }

    @Test
    public void aRecordDeletedFromTheHistoryIsGoneHereAndOnTheServer() throws Exception {
        String uid = loggedIn(newPhone());
        post("groups/addGroup", "userId", uid, "params", new JSONObject().put("name", "Runners " + uid).toString());
        uploadedByAnotherRun(uid, new Date(System.currentTimeMillis() - 3600_000L), 5230, 1845, 321);
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_main_totle_to_history_btn");
        waitFor(SportHistory.class, 2000);
        host.settle(3000);
        // Opening the history has stored the server's record locally, exactly once.
        assertEquals(1, new RecordAndTrackDao().getAllRecordByUid(uid).size());
        // A long press on the row reveals its delete control; the confirm button is then found by
        // its localized text.
        host.hold("sport_history_sport_distance_text");
        host.tap("sport_history_item_del_bg");
        host.tap(host.current().getString(com.ixmevia.hipal.R.string.common_title_confirm));
        host.settle(2000);
        String screen = host.show();
        assertFalse(screen, screen.contains("sport_history_sport_distance_text"));
        assertTrue(new RecordAndTrackDao().getAllRecordByUid(uid).isEmpty());
        // Reads the user's records back with an empty id list; the data array must be empty.
        JSONArray stored = new JSONObject(post("records/getUserRecord", "userId", uid, "recordIDList", "[]")).getJSONArray("data");
        assertEquals(stored.toString(), 0, stored.length());
    }
}
