/*
 * Binds BindYunActivity's two InputClearEdit fields and its bind button by id, and forwards a
 * click on the button to the activity's no-argument onClick. reset nulls all three fields.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.InputClearEdit;

public class BindYunActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.user.bindaccount.BindYunActivity target, Object source) {
    View view;
    target.loginEtUsername = (InputClearEdit) finder.findRequiredView(source, R.id.login_et_username, "field 'loginEtUsername'");
    target.loginEtPassword = (InputClearEdit) finder.findRequiredView(source, R.id.login_et_password, "field 'loginEtPassword'");
    view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
    target.bind = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          // The clicked view is not passed on, because the target's onClick takes no arguments and
          // has only this one button to handle.
          target.onClick();
        }
      });
  }

  public static void reset(com.ixmevia.hipal.user.bindaccount.BindYunActivity target) {
    target.loginEtUsername = null;
    target.loginEtPassword = null;
    target.bind = null;
  }
}
