/*
 * Binds ResetPasswordActivity's view fields to the views found by id in the given source, and
 * routes both button clicks to the activity's onClick, which tells them apart by view id. reset
 * nulls the same fields so the views are not held after use.
 */
package com.ixmevia.hipal.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.ClearEditText;

public class ResetPasswordActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field name if the id is missing from the
   * source layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.activity.ResetPasswordActivity target, Object source) {
    target.etValidateCode = (EditText) finder.findRequiredView(source, R.id.et_validate_code, "field 'etValidateCode'");
    target.layoutValidateCode = (LinearLayout) finder.findRequiredView(source, R.id.layout_validate_code, "field 'layoutValidateCode'");
    target.etNewPass = (ClearEditText) finder.findRequiredView(source, R.id.et_new_pass, "field 'etNewPass'");
    target.layoutOldPass = (LinearLayout) finder.findRequiredView(source, R.id.layout_old_pass, "field 'layoutOldPass'");
    target.textView2 = (TextView) finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.etReNewPass = (EditText) finder.findRequiredView(source, R.id.et_re_new_pass, "field 'etReNewPass'");
    target.layoutNewPass = (LinearLayout) finder.findRequiredView(source, R.id.layout_new_pass, "field 'layoutNewPass'");
    // One local is reused for the two views that need both a field assignment and a click
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.btn_reset_pass, "field 'btnResetPass' and method 'onClick'");
    target.btnResetPass = (Button) view;
    // The listener forwards the view, so target.onClick can switch on its id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      }
    );
  }

  /**
   * Nulls exactly the fields that inject sets.
   */
  public static void reset(com.ixmevia.hipal.activity.ResetPasswordActivity target) {
    target.etValidateCode = null;
    target.layoutValidateCode = null;
    target.etNewPass = null;
    target.layoutOldPass = null;
    target.textView2 = null;
    target.etReNewPass = null;
    target.layoutNewPass = null;
    target.btnResetPass = null;
    target.btnCancle = null;
  }
}
