/*
 * Binds BindCreatNewAccountActivity's views from source by id. Each findRequiredView result is
 * cast to its field's type and stored on target. Both buttons forward their clicks to
 * target.onClick(View), so that one method tells bind from ok by the view it receives. reset sets
 * all six fields back to null.
 */
package com.ixmevia.hipal.activity.logins;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import com.beardedhen.androidbootstrap.BootstrapButton;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class BindCreatNewAccountActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BindCreatNewAccountActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is not found in source, and its description string
        // names the field in that failure.
        target.etMobile = (EditText) finder.findRequiredView(source, R.id.etMobile, "field 'etMobile'");
        target.etVerificatione = (EditText) finder.findRequiredView(source, R.id.etVerificatione, "field 'etVerificatione'");
        view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
        target.bind = (BootstrapButton) view;
        // target is final so this listener can reach it; the clicked view is passed on unchanged.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etPassWord = (EditText) finder.findRequiredView(source, R.id.etPassWord, "field 'etPassWord'");
        view = finder.findRequiredView(source, R.id.ok, "field 'ok' and method 'onClick'");
        target.ok = (BootstrapButton) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlPassword = (RelativeLayout) finder.findRequiredView(source, R.id.rl_password, "field 'rlPassword'");
    }

    /**
     * Drops the view references so the activity no longer holds them after unbinding.
     */
    public static void reset(BindCreatNewAccountActivity target) {
        target.etMobile = null;
        target.etVerificatione = null;
        target.bind = null;
        target.etPassWord = null;
        target.ok = null;
        target.rlPassword = null;
    }
}
