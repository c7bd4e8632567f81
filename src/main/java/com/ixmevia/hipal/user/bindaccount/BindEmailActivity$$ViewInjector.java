/*
 * Binds BindEmailActivity's eight view fields by id and makes both the bind button and the
 * get_yanzhengma text call the activity's onClick(View), which switches on the id. inject needs
 * the content view already set. reset nulls the same eight fields.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class BindEmailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.user.bindaccount.BindEmailActivity target, Object source) {
    View view;
    target.tvMail = (TextView) finder.findRequiredView(source, R.id.tv_mail, "field 'tvMail'");
    target.tvEmail = (EditText) finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvYanzma = (TextView) finder.findRequiredView(source, R.id.tv_yanzma, "field 'tvYanzma'");
    target.yanzhangma = (EditText) finder.findRequiredView(source, R.id.yanzhangma, "field 'yanzhangma'");
    // Only bind and get_yanzhengma receive click listeners; the text and edit fields are looked up
    // without one. Any missing id makes findRequiredView throw, naming the field from the quoted
    // text.
    view = finder.findRequiredView(source, R.id.bind, "field 'bind' and method 'onClick'");
    target.bind = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.get_yanzhengma, "field 'getYanzhengma' and method 'onClick'");
    target.getYanzhengma = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    // etPassWord and rlPassword are bound even when the activity hides the password row, so both
    // ids must exist in the layout in either mode.
    target.etPassWord = (EditText) finder.findRequiredView(source, R.id.etPassWord, "field 'etPassWord'");
    target.rlPassword = (RelativeLayout) finder.findRequiredView(source, R.id.rl_password, "field 'rlPassword'");
  }

  public static void reset(com.ixmevia.hipal.user.bindaccount.BindEmailActivity target) {
    target.tvMail = null;
    target.tvEmail = null;
    target.tvYanzma = null;
    target.yanzhangma = null;
    target.bind = null;
    target.getYanzhengma = null;
    target.etPassWord = null;
    target.rlPassword = null;
  }
}
