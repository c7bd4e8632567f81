package com.ixmevia.hipal.modules.person;

import com.ixmevia.hipal.AppTestBase;
import com.ixmevia.hipal.NavigationActivity;

import org.junit.Test;

public class ScratchSettingsTest extends AppTestBase {
    private void step(String target) {
        System.out.println("=== tap " + target);
        try {
            host.tap(target);
            host.settle(1500);
            System.out.println(host.show());
        } catch (Throwable e) {
            System.out.println("=== THREW " + e);
            e.printStackTrace(System.out);
        }
    }

    @Test
    public void scratch() throws Exception {
        loggedIn(newPhone());
        launch();
        waitFor(NavigationActivity.class, 8000);
        step("sport_toolbar_plus_btn");
        step("layout_sport_analyze");
        host.back();
        step("layout_equipment");
        host.back();
        step("layout_shop");
        host.back();
        step("person_setting_bg");
        step("person_setting_play_bg");
        host.back();
        step("person_setting_bind_account_bg");
        step("btn_left");
        step("person_setting_about_bg");
        host.back();
        step("person_setting_faq_bg");
        host.back();
        step("person_setting_feedback_bg");
        host.back();
    }
}
