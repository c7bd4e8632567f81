/*
 * Binds BindAccountMainActivity's toolbar and its two buttons to views found by id in source.
 * Clicks on both buttons go to the activity's single onClick, which tells them apart by view id.
 * reset nulls the three fields again.
 */
package com.ixmevia.hipal.activity.logins;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixmevia.hipal.R;

public class BindAccountMainActivity$$ViewInjector {
    /**
     * findRequiredView fails with the given description when the id is missing from the layout, so
     * all three views must exist.
     */
    public static void inject(ButterKnife.Finder finder, BindAccountMainActivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        View view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
        target.bind = (BootstrapButton) view;
        view.setOnClickListener(new BindClick(target));
        View view2 = finder.findRequiredView(source, R.id.signIn, "field 'signIn' and method 'onClick'");
        target.signIn = (BootstrapButton) view2;
        view2.setOnClickListener(new SignInClick(target));
    }

    public static void reset(BindAccountMainActivity target) {
        target.toolbar = null;
        target.bind = null;
        target.signIn = null;
    }

    /**
     * BindClick and SignInClick each hold the target and pass the clicked view to the same
     * onClick; only the view id differs.
     */
    private static final class BindClick implements View.OnClickListener {
        final BindAccountMainActivity target;

        BindClick(BindAccountMainActivity bindAccountMainActivity) {
            this.target = bindAccountMainActivity;
        }

        @Override
        public void onClick(View view) {
            this.target.onClick(view);
        }
    }

    private static final class SignInClick implements View.OnClickListener {
        final BindAccountMainActivity target;

        SignInClick(BindAccountMainActivity bindAccountMainActivity) {
            this.target = bindAccountMainActivity;
        }

        @Override
        public void onClick(View view) {
            this.target.onClick(view);
        }
    }
}
