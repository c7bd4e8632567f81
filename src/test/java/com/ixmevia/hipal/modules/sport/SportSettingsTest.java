package com.ixmevia.hipal.modules.sport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;
import com.ixmevia.hipal.constants.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Issue 18: the sport settings chosen on the workout's settings screen are used by the workout. */
public class SportSettingsTest extends AppTestBase {

    @Test
    public void theChosenVoiceAndStepFrequencyReachTheWorkout() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        String uid = loggedIn(newPhone());
        post("groups/addGroup", "userId", uid, "params", new JSONObject().put("name", "Runners " + uid).toString());
        launch();
        waitFor(NavigationActivity.class, 8000);
        host.tap("sport_start_btn");
        host.tap("sports_guide_know_btn");

        host.tap("sport_set_btn");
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
        List<DataSource> played = new ArrayList<>();
        for (MediaPlayer mp : players) {
            played.add(shadowOf(mp).getDataSource());
        }
        // the clips of the announcement are joined into one file in the voice's folder and played from there
        assertTrue(played.contains(DataSource.toDataSource(new File(Constants.SOUND_PATH + "/Male_Will", "finalFile.mp3").getAbsolutePath())));
    }
}
