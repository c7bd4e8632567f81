package com.ixmevia.hipal.user.bindaccount;

import android.view.View;

final class YZJAccountActivity$$ViewInjector$1 implements View.OnClickListener {
    final YZJAccountActivity activity;

    YZJAccountActivity$$ViewInjector$1(YZJAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Forwards a tap on rl_bind to the activity's onClick.
        activity.onClick();
    }
}
