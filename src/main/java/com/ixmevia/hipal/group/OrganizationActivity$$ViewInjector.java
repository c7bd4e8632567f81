/*
 * Looks up the list, image and text views of OrganizationActivity by id in the given source and
 * stores them in its fields; reset sets the same three fields back to null.
 */
package com.ixmevia.hipal.group;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class OrganizationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.group.OrganizationActivity target, Object source) {
    // findRequiredView fails rather than returning null when an id is absent.
    target.recyclerview = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'");
    target.ivPic = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
    target.tvNoDes = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_no_des, "field 'tvNoDes'");
  }

  public static void reset(com.ixmevia.hipal.group.OrganizationActivity target) {
    target.recyclerview = null;
    target.ivPic = null;
    target.tvNoDes = null;
  }
}
