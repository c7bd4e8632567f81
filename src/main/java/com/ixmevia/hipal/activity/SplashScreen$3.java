package com.ixmevia.hipal.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixmevia.hipal.activity.logins.HipalLoginActivity;
import com.ixmevia.hipal.utils.PrefHelper;

class SplashScreen$3 implements Runnable {
    final SplashScreen activity;

    SplashScreen$3(SplashScreen activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PrefHelper.getBoolean(this.activity, "welcome", true)) {
            PrefHelper.putBoolean(this.activity, "welcome", false);
            Intent intent = new Intent(this.activity, GuidePageActivity.class);
            this.activity.startActivity(intent);
        } else if (TextUtils.isEmpty(PrefHelper.getString(this.activity, "USERINFO", ""))
                || PrefHelper.getString(this.activity, "USERINFO", "").equals("null")) {
            Intent intent = new Intent(this.activity, HipalLoginActivity.class);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, NavigationActivity.class);
            if (this.activity.jumpNavTag != -1) {
                intent.putExtra("JUMP_NAV_TAG", this.activity.jumpNavTag);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                this.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this.activity).toBundle());
            } else {
                this.activity.startActivity(intent);
            }
        }
        this.activity.finish();
    }
}
