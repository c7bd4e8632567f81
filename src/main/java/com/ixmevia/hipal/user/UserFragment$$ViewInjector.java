/*
 * Binds a UserFragment to its layout. inject looks up ids through the ButterKnife finder, stores
 * eight views in the fragment's fields, and attaches click listeners to seven views, all of which
 * forward to the fragment's one onClick(View). reset clears those eight fields, so it belongs
 * after inject, once the views are no longer needed.
 */
package com.ixmevia.hipal.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.CircleImageView;

public class UserFragment$$ViewInjector {
  /**
   * The finder searches source for each id; findRequiredView throws when an id is absent, and the
   * description string names the affected field or method in that error.
   */
  public static void inject(ButterKnife.Finder finder, final UserFragment target, Object source) {
    // The same local is reused for every lookup that also needs a listener, so each cast into a
    // field happens before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage' and method 'onClick'");
    target.headImage = (CircleImageView) view;
    // Every listener passes the clicked view itself, so the shared onClick can tell head_image,
    // bu_qiandao and the others apart by id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvMyName = (TextView) finder.findRequiredView(source, R.id.tv_my_name, "field 'tvMyName'");
    target.tvSolog = (TextView) finder.findRequiredView(source, R.id.tv_solog, "field 'tvSolog'");
    target.tvRank = (TextView) finder.findRequiredView(source, R.id.tv_rank, "field 'tvRank'");
    target.tvFriends = (TextView) finder.findRequiredView(source, R.id.tv_friends, "field 'tvFriends'");
    target.tvIntegeral = (TextView) finder.findRequiredView(source, R.id.tv_integeral, "field 'tvIntegeral'");
    view = finder.findRequiredView(source, R.id.bu_qiandao, "field 'buQiandao' and method 'onClick'");
    target.buQiandao = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.ivHasMessage = (ImageView) finder.findRequiredView(source, R.id.iv_has_message, "field 'ivHasMessage'");
    // exist_login and the four views after it are bound only for clicks; no field keeps them, so
    // reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.exist_login, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_level, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_friends, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_integeral, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls exactly the eight fields that inject filled; the click listeners stay attached to the
   * views.
   */
  public static void reset(UserFragment target) {
    target.headImage = null;
    target.tvMyName = null;
    target.tvSolog = null;
    target.tvRank = null;
    target.tvFriends = null;
    target.tvIntegeral = null;
    target.buQiandao = null;
    target.ivHasMessage = null;
  }
}
