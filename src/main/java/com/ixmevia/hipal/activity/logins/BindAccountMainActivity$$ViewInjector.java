package com.ixmevia.hipal.activity.logins;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixmevia.hipal.R;

public class BindAccountMainActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, BindAccountMainActivity target, Object source) {
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        View view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
        target.bind = (BootstrapButton) view;
        view.setOnClickListener(new BindAccountMainActivity$$ViewInjector$1(target));
        View view2 = finder.findRequiredView(source, R.id.signIn, "field 'signIn' and method 'onClick'");
        target.signIn = (BootstrapButton) view2;
        view2.setOnClickListener(new BindAccountMainActivity$$ViewInjector$2(target));
    }

    public static void reset(BindAccountMainActivity target) {
        target.toolbar = null;
        target.bind = null;
        target.signIn = null;
    }
}
