/*
 * Connects the bind-account screen's view fields to the views in its layout, and later disconnects
 * them. inject looks up each of the 24 fields by id through the supplied finder, casts the view to
 * the field's declared type and stores it on the target. For the six row containers it also
 * installs a click listener that forwards the clicked view to the target's onClick, where the row
 * is told apart by its id. reset sets the same 24 fields back to null, so code that reads them has
 * to run between inject and reset.
 */
package com.ixmevia.hipal.user.bindaccount;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class BindAcoountActivity$$ViewInjector {
  /**
   * target is final because each anonymous listener below captures it, and source is the object
   * the finder searches. Every lookup is required, so a layout missing one of these ids fails here
   * instead of leaving a null field. The quoted text names the field, and the handler where there
   * is one, for that failure.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.user.bindaccount.BindAcoountActivity target, Object source) {
    target.tvPhone = (TextView) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvBindPhone = (TextView) finder.findRequiredView(source, R.id.tv_bind_phone, "field 'tvBindPhone'");
    // Reused for each of the six rows, because a row needs both the cast field assignment and a
    // listener on the same looked-up view.
    View view;
    view = finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone' and method 'onClick'");
    target.rlPhone = (RelativeLayout) view;
    // Each row gets its own listener instance, but all of them call the same target.onClick. A new
    // row added here also needs a case in that switch, or its clicks do nothing.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    target.tvMail = (TextView) finder.findRequiredView(source, R.id.tv_mail, "field 'tvMail'");
    target.tvBindMail = (TextView) finder.findRequiredView(source, R.id.tv_bind_mail, "field 'tvBindMail'");
    view = finder.findRequiredView(source, R.id.rl_mail, "field 'rlMail' and method 'onClick'");
    target.rlMail = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    target.tvWeixin = (TextView) finder.findRequiredView(source, R.id.tv_weixin, "field 'tvWeixin'");
    target.tvBindWeixin = (TextView) finder.findRequiredView(source, R.id.tv_bind_weixin, "field 'tvBindWeixin'");
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rlWeixin' and method 'onClick'");
    target.rlWeixin = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    target.tvWeibo = (TextView) finder.findRequiredView(source, R.id.tv_weibo, "field 'tvWeibo'");
    target.tvBindWeibo = (TextView) finder.findRequiredView(source, R.id.tv_bind_weibo, "field 'tvBindWeibo'");
    view = finder.findRequiredView(source, R.id.rl_weibo, "field 'rlWeibo' and method 'onClick'");
    target.rlWeibo = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    target.tvQq = (TextView) finder.findRequiredView(source, R.id.tv_qq, "field 'tvQq'");
    target.tvBindQq = (TextView) finder.findRequiredView(source, R.id.tv_bind_qq, "field 'tvBindQq'");
    view = finder.findRequiredView(source, R.id.rl_qq, "field 'rlQq' and method 'onClick'");
    target.rlQq = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    target.tvYun = (TextView) finder.findRequiredView(source, R.id.tv_yun, "field 'tvYun'");
    target.tvBindYun = (TextView) finder.findRequiredView(source, R.id.tv_bind_yun, "field 'tvBindYun'");
    view = finder.findRequiredView(source, R.id.rl_yun, "field 'rlYun' and method 'onClick'");
    target.rlYun = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view) {
          target.onClick(view);
        }
      });
    target.ivPhoneLeft = (ImageView) finder.findRequiredView(source, R.id.iv_phone_left, "field 'ivPhoneLeft'");
    target.ivEmail = (ImageView) finder.findRequiredView(source, R.id.iv_email, "field 'ivEmail'");
    target.ivWeixinLeft = (ImageView) finder.findRequiredView(source, R.id.iv_weixin_left, "field 'ivWeixinLeft'");
    target.ivWeiboLeft = (ImageView) finder.findRequiredView(source, R.id.iv_weibo_left, "field 'ivWeiboLeft'");
    target.ivQqLetf = (ImageView) finder.findRequiredView(source, R.id.iv_qq_letf, "field 'ivQqLetf'");
    target.ivYunLeft = (ImageView) finder.findRequiredView(source, R.id.iv_yun_left, "field 'ivYunLeft'");
  }

  /**
   * Clears exactly the fields inject set, in the same order. The listeners already attached to the
   * views are left in place.
   */
  public static void reset(com.ixmevia.hipal.user.bindaccount.BindAcoountActivity target) {
    target.tvPhone = null;
    target.tvBindPhone = null;
    target.rlPhone = null;
    target.tvMail = null;
    target.tvBindMail = null;
    target.rlMail = null;
    target.tvWeixin = null;
    target.tvBindWeixin = null;
    target.rlWeixin = null;
    target.tvWeibo = null;
    target.tvBindWeibo = null;
    target.rlWeibo = null;
    target.tvQq = null;
    target.tvBindQq = null;
    target.rlQq = null;
    target.tvYun = null;
    target.tvBindYun = null;
    target.rlYun = null;
    target.ivPhoneLeft = null;
    target.ivEmail = null;
    target.ivWeixinLeft = null;
    target.ivWeiboLeft = null;
    target.ivQqLetf = null;
    target.ivYunLeft = null;
  }
}
