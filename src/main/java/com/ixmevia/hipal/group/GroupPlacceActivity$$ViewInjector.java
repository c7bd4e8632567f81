/*
 * Binds GroupPlacceActivity's three view fields to views in its layout and sends taps on the
 * cancel and save buttons to its single onClick. reset clears the fields again.
 */
package com.ixmevia.hipal.group;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;

// Generated code from Butter Knife. Do not modify!
public class GroupPlacceActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final GroupPlacceActivity target, Object source)
{
target.input = (EditText) finder.findRequiredView(source, R.id.input, "field 'input'");
target.searchIcon = (ImageView) finder.findRequiredView(source, R.id.search_icon, "field 'searchIcon'");
target.sportMapContent = (LinearLayout) finder.findRequiredView(source, R.id.sportMapContent, "field 'sportMapContent'");
View view;
// Both buttons share one onClick, which tells them apart by view id; findRequiredView throws if
// either id is missing from the layout.
view=finder.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
view.setOnClickListener(new android.view.View.OnClickListener(){
	public void onClick(android.view.View v){
		
		target.onClick(v);
	}
	});
view=finder.findRequiredView(source, R.id.btn_seva, "method 'onClick'");
view.setOnClickListener(new android.view.View.OnClickListener(){
	public void onClick(android.view.View v){
		
		target.onClick(v);
	}
	});
}

  /**
   * Only the field references are cleared; the click listeners set in inject stay on the views.
   */
  public static void reset(GroupPlacceActivity target)
{

	target.input = null;
	target.searchIcon = null;
	target.sportMapContent = null;
}
}
