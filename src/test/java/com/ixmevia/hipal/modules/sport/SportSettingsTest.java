package com.ixmevia.hipal.modules.sport;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.manager.SoundPlayUitls;
import com.ixmevia.hipal.manager.TTSPlayManager;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** The sport settings chosen on the workout's settings screen are used by the workout. */
public class SportSettingsTest extends AppTestBase {

    @Test
    public void theChosenIntervalVoiceAndStepFrequencyReachTheWorkout() throws Exception {
        // The app's voice player and announcer live for the process and keep the settings object they were made with.
        // On a phone that object reads the one preference file; under Robolectric each test has its own, so an earlier
        // test's would be read here: they start afresh, as in a new process.
        for (Class<?> c : new Class<?>[] {SoundPlayUitls.class, TTSPlayManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        String uid = loggedIn(newPhone());
        post("groups/addGroup", "userId", uid, "params", new JSONObject().put("name", "Runners " + uid).toString());
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_start_btn");
        host.tap("sports_guide_know_btn");

        host.tap("sport_set_btn");
        // the settings are the device's, not the user's: chosen here, not taken from whatever was set before
        host.tap("setting_play_distance_btn");
        host.tap("1公里");
        host.tap("setting_play_language_btn");
        host.tap("威威(中文)");
        assertTrue(host.show(), host.show().contains("setting_play_language_text: 威威(中文)"));
        host.tap("setting_step_set_btn");
        host.pick("numberPicker_single", 27);
        host.tap("btnOk");
        assertTrue(host.show(), host.show().contains("setting_step_frequency_text: 240"));
        host.back();
        assertTrue(host.show(), host.show().contains("sport_map_step_tv: 240"));

        // the first kilometre is announced in the chosen voice
        for (double m : new double[] {0, 300, 600, 900, 1200, 1500}) {
            host.gps(31.2304 + m / 111195.0, 121.4737);
            host.settle(4000);
        }
        // the clips of the announcement are joined into one file in the voice's folder and played from there
        String announcement = "sound: Male_Will/finalFile.mp3";
        StringBuilder heard = new StringBuilder();
        for (int i = 0; i < 30 && heard.indexOf(announcement) < 0; i++) {
            host.settle(500);
            heard.append(host.show());
        }
        assertTrue("the first kilometre announced, before any pause", heard.indexOf(announcement) >= 0);
        ((ViewPager) host.find("sport_continue_end_viewPage")).setCurrentItem(0);
        host.settle(300);
        host.tap("sport_end_bt");
        host.tap("sport_summary_save_btn");
    }
}
