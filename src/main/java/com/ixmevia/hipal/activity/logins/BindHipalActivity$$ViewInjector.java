/*
 * Binds BindHipalActivity's toolbar, both input fields and the bind button from source by id,
 * casting each to its field's type. A click on bind calls target.onClick() with no argument, so
 * the pressed view is not passed on. reset sets the four fields back to null.
 */
package com.ixmevia.hipal.activity.logins;

import android.support.v7.widget.Toolbar;
import android.view.View;
import com.beardedhen.androidbootstrap.BootstrapButton;
import com.ixmevia.hipal.view.InputClearEdit;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class BindHipalActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BindHipalActivity target, Object source) {
        View view;
        target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.loginEtUsername = (InputClearEdit) finder.findRequiredView(source, R.id.login_et_username, "field 'loginEtUsername'");
        target.loginEtPassword = (InputClearEdit) finder.findRequiredView(source, R.id.login_et_password, "field 'loginEtPassword'");
        view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
        target.bind = (BootstrapButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                // Calls the no-argument onClick, unlike a View.OnClickListener, so the target must
                // declare onClick().
                target.onClick();
            }
        });
    }

    public static void reset(BindHipalActivity target) {
        target.toolbar = null;
        target.loginEtUsername = null;
        target.loginEtPassword = null;
        target.bind = null;
    }
}
