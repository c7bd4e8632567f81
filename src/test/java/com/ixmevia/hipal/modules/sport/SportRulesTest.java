/*
 * Checks the calorie and pace formulas, the monthly history and the sport tab's totals read back
 * from the local database, the voice intervals chosen on their screens, the default voice on an
 * English device, the half-day label under a 24-hour clock, and the scaling of a drawn track.
 * Records are written through the same entity and DAO the workout uses, so the history and totals
 * come from real rows. Tests that change process-wide state, such as the locale, the default time
 * zone or static singletons, put it back in finally blocks, so later tests see what was there
 * before.
 */
package com.ixmevia.hipal.modules.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.provider.Settings;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.bean.RecordEntity;
import com.ixmevia.hipal.db.dao.RecordAndTrackDao;
import com.ixmevia.hipal.host.Host;
import com.ixmevia.hipal.manager.MediaUtils;
import com.ixmevia.hipal.setting.GlobalSettings;
import com.ixmevia.hipal.setting.SettingActivity;
import com.ixmevia.hipal.utils.RecordAndTrackUtils;
import com.ixmevia.hipal.utils.DynamicHelper;
import com.ixmevia.hipal.utils.SportUtils;
import com.ixmevia.hipal.view.TrackView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The rules the workout, its history and its settings rest on. */
public class SportRulesTest extends AppTestBase {

    @Test
    public void caloriesFollowSpeedTimeAndWeightAndPaceReadsInMinutesAndSeconds() {
        // no weight known: 70 kg
        assertEquals("run, 200 m/min for half an hour", 453.0, SportUtils.getBurn(2, 200, 0.5, 0, 6000), 1e-6);
        assertEquals("walk, 80 m/min for an hour", 258.8, SportUtils.getBurn(1, 80, 1, 0, 4800), 1e-6);
        assertEquals("standing still burns the resting rate", 70.0, SportUtils.getBurn(2, 0, 1, 0, 0), 1e-6);
        // Only sport types 1 (walk) and 2 (run) are checked against a formula; type 4 gives 0
        // whatever the speed, time or weight.
        assertEquals("only walks and runs are costed", 0.0, SportUtils.getBurn(4, 300, 1, 0, 18000), 0);
        // the logged-in user's weight, as the app keeps it
        Host.app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("weight", "60").commit();
        // The weight is stored as a string under "weight". With 60 kg, the half-hour run's 453
        // kcal becomes 453 × 60 / 70, about 388.29, so the result grows in step with the weight.
        assertEquals(453.0 * 60 / 70, SportUtils.getBurn(2, 200, 0.5, 0, 6000), 1e-6);

        // The argument is a count of seconds: 305 splits into 5 minutes and 5 seconds, with the
        // seconds padded to two digits. Zero gives "0:0" rather than a 0'00" reading.
        assertEquals("5'05\"", SportUtils.getPeiSu(305));
        assertEquals("10'00\"", SportUtils.getPeiSu(600));
        assertEquals("0:0", SportUtils.getPeiSu(0));
    }

    /**
     * Stores one finished record. Its id is the uid followed by the start time's digits, so 900001
     * and 2026-11-28 08:00:00 give "90000120261128080000", and each start gives a distinct id for
     * that user.
     */
    private static void record(String uid, String start, double metres, long seconds, double kcal) throws Exception {
        RecordAndTrackUtils rtu = new RecordAndTrackUtils(Host.app());
        RecordEntity r = rtu.getRecordData(uid + start.replaceAll("\\D", ""), uid,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(start), 2);
        r.setMileage(metres);
        r.setTimeCost(seconds);
        r.setCalorie(kcal);
        new RecordAndTrackDao().addRecord(r);
    }

    @Test
    public void historyGroupsRecordsByMonthAndTotalsThem() throws Exception {
        // Three records for one uid over two months: together 12000 m, 4500 s and 781.3 kcal. The
        // tab shows these as "12.00" km, "01:15:00" and the whole "781".
        String uid = "900001";
        record(uid, "2026-11-28 08:00:00", 3000, 1200, 200.4);
        record(uid, "2026-12-02 07:00:00", 5000, 1800, 320.3);
        record(uid, "2026-12-09 07:30:00", 4000, 1500, 260.6);

        // Months come newest first. December holds two records (5000 + 4000 m, 1800 + 1500 s) and
        // comes ahead of November's single 3000 m record.
        List<Map<String, Object>> months = new RecordAndTrackUtils(Host.app()).getHistoryByUid(uid);
        assertEquals(2, months.size());
        assertEquals("2026-12", months.get(0).get("date"));
        assertEquals(9000.0, (Double) months.get(0).get("mileageTotle"), 1e-9);
        assertEquals(3300L, months.get(0).get("timeTotle"));
        assertEquals(2, ((List<?>) months.get(0).get("recordList")).size());
        assertEquals("2026-11", months.get(1).get("date"));
        assertEquals(3000.0, (Double) months.get(1).get("mileageTotle"), 1e-9);

        // the sport tab's totals: kilometres, workouts, time, whole kilocalories
        assertEquals(Arrays.asList("12.00", "3", "01:15:00", "781"), new RecordAndTrackDao().getSportDataValueByUid(uid));
    }

    @Test
    public void voiceIntervalsChosenOnTheirScreensAreStoredForTheWorkout() throws Exception {
        loggedIn(newPhone());
        host.start(new Intent(Host.app(), SettingActivity.class));
        host.tap("setting_play_distance_btn");
        host.tap("2公里");
        assertTrue(host.show(), host.show().contains("setting_play_distance_text: 2公里"));
        host.tap("setting_play_time_btn");
        host.tap("5分钟");
        assertTrue(host.show(), host.show().contains("setting_play_time_text: 5分钟"));

        // Each option was tapped by its shown text, but the settings keep only the bare numbers
        // "2" and "5", without units.
        GlobalSettings settings = GlobalSettings.getInstance(Host.app());
        assertEquals("2", settings.getTTSPlayWithDistance());
        assertEquals("5", settings.getTTSPlayWithTime());
    }

    @Test
    public void anEnglishDeviceGetsTheEnglishVoiceByDefault() throws Exception {
        loggedIn(newPhone());
        // the voice list and the settings live for the process: built afresh on this test's database, as in a new
        // process, and put back afterwards for the tests that come later
        Field[] kept = {MediaUtils.class.getDeclaredField("mediaUtils"), MediaUtils.class.getDeclaredField("ids"),
                GlobalSettings.class.getDeclaredField("globalSettings")};
        // The voice player singleton (kept[0]) is nulled below so getInstance builds a new one.
        // All three fields are saved first, so whatever the calls below leave in them is
        // overwritten by the earlier values in finally.
        Object[] was = new Object[kept.length];
        for (int i = 0; i < kept.length; i++) {
            kept[i].setAccessible(true);
            was[i] = kept[i].get(null);
        }
        Locale before = Locale.getDefault();
        try {
            kept[0].set(null, null);
            MediaUtils.getInstance(Host.app()).createVoiceFileList();
            // The locale changes after the voice list is built and before the settings are cleared
            // and rebuilt. The fresh settings object is therefore created under an English locale.
            Locale.setDefault(Locale.ENGLISH);
            GlobalSettings.clear();
            GlobalSettings settings = GlobalSettings.getInstance(Host.app());
            assertEquals("en", settings.getPlayVoiceLanguage());
            assertTrue(settings.getPlayVoicePath(), settings.getPlayVoicePath().endsWith("/Female_Lily"));
        } finally {
            Locale.setDefault(before);
            for (int i = 0; i < kept.length; i++) {
                kept[i].set(null, was[i]);
            }
        }
    }

    @Test
    public void theHalfDayFollowsTheClockInTheTwentyFourHourSettingToo() throws Exception {
        Settings.System.putString(Host.app().getContentResolver(), Settings.System.TIME_12_24, "24");
        TimeZone before = TimeZone.getDefault();
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        try {
            // time zones in which it is now 3 in the morning and 3 in the afternoon
            TimeZone.setDefault(new SimpleTimeZone(((3 - utcHour + 24) % 24) * 3600000, "morning"));
            // Two helpers of the same simple name, in different packages, are both checked, each
            // under the 24-hour setting stored above.
            assertEquals("AM", DynamicHelper.getInstance().getAmPm(Host.app()));
            assertEquals("AM", com.ixmevia.hipal.helper.DynamicHelper.getInstance().getAMOrPM(Host.app()));
            TimeZone.setDefault(new SimpleTimeZone(((15 - utcHour + 24) % 24) * 3600000, "afternoon"));
            assertEquals("PM", DynamicHelper.getInstance().getAmPm(Host.app()));
            assertEquals("PM", com.ixmevia.hipal.helper.DynamicHelper.getInstance().getAMOrPM(Host.app()));
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void drawingATrackLeavesTheGivenPointsAsTheyWere() {
        TrackView view = new TrackView(Host.app());
        view.setScale(400, 400);
        // A modifiable copy, so any change the view made to the list it was given would show in
        // the last assertion.
        List<Point> track = new ArrayList<>(Arrays.asList(new Point(100, 100), new Point(300, 200), new Point(250, 160)));
        view.setTrackPoints(true, track);
        // The points span 200 in x and 100 in y. The expected values move each minimum to 0 and
        // scale both axes by the same factor, 400 / 200 = 2, so (250,160) becomes ((250−100)×2,
        // (160−100)×2) = (300,120).
        List<Point> first = view.getScaledPoints();
        assertEquals(Arrays.asList(new Point(0, 0), new Point(400, 200), new Point(300, 120)), first);
        assertEquals("a second draw gives the same", first, view.getScaledPoints());
        assertEquals(Arrays.asList(new Point(100, 100), new Point(300, 200), new Point(250, 160)), track);
    }
}
