/*
 * Binds the activity's account list and bind row through a ButterKnife finder, makes a tap on the
 * row call the activity's onClick, and clears both fields again on reset.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class YZJAccountActivity$$ViewInjector {
    /**
     * Looks up each view by id in source; findRequiredView fails with the given description if an
     * id is absent, so the layout must hold both views.
     */
    public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.user.bindaccount.YZJAccountActivity target, Object source) {
        target.lvAccount = (ListView) finder.findRequiredView(source, R.id.lv_account, "field 'lvAccount'");
        View view;
        view = finder.findRequiredView(source, R.id.rl_bind, "field 'rlBind' and method 'onClick'");
        target.rlBind = (RelativeLayout) view;
        view.setOnClickListener(new BindClick(target));
    }

    public static void reset(com.ixmevia.hipal.user.bindaccount.YZJAccountActivity target) {
        target.lvAccount = null;
        target.rlBind = null;
    }

    private static final class BindClick implements View.OnClickListener {
        final YZJAccountActivity activity;

        BindClick(YZJAccountActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onClick();
        }
    }
}
