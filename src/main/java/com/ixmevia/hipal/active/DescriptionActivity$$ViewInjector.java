/*
 * Binds DescriptionActivity's single description EditText for ButterKnife on inject, and nulls it
 * again on reset.
 */
package com.ixmevia.hipal.active;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

public class DescriptionActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ixmevia.hipal.active.DescriptionActivity target, Object source) {
    target.etDes = (EditText) finder.findRequiredView(source, R.id.et_des, "field 'etDes'");
  }

  public static void reset(com.ixmevia.hipal.active.DescriptionActivity target) {
    target.etDes = null;
  }
}
