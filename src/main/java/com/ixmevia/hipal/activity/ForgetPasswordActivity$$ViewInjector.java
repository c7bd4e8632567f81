/*
 * Binds ForgetPasswordActivity's four annotated fields to views found by id in source and routes
 * clicks on the mail button to the activity's no-argument onClick; reset sets those fields back to
 * null.
 */
package com.ixmevia.hipal.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetPasswordActivity$$ViewInjector {
  /**
   * Each findRequiredView fails when its id is absent from source, and the quoted text names the
   * field in that error. The button listener ignores the clicked view.
   */
  public static void inject(final ButterKnife.Finder finder, final com.ixmevia.hipal.activity.ForgetPasswordActivity target, Object source) {
    View view;
    target.toolBarTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.toolBarTitle, "field 'toolBarTitle'");
    target.editUsername = (android.widget.EditText) finder.findRequiredView(source, R.id.edit_username, "field 'editUsername'");
    target.tipTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.tip_txt, "field 'tipTxt'");
    view = finder.findRequiredView(source, R.id.btn_get_validate_from_mail, "field 'btnGetValidateFromMail' and method 'onClick'");
    target.btnGetValidateFromMail = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Only references are cleared; the click listener that inject set stays on the button.
   */
  public static void reset(com.ixmevia.hipal.activity.ForgetPasswordActivity target) {
    target.toolBarTitle = null;
    target.editUsername = null;
    target.tipTxt = null;
    target.btnGetValidateFromMail = null;
  }
}
