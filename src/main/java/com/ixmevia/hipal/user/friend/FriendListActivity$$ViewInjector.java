/*
 * Binds FriendListActivity's view fields and its click handling to the views of a given source.
 * inject looks up eighteen views by id through the Finder, casts each one to the type of its field
 * and stores it on the target. Seven of them are btn_left, btn_right, the two page radio buttons
 * and the three period tabs. For each of these seven it also installs a listener that passes the
 * click to the target's single onClick. reset undoes the field half by nulling the same eighteen
 * fields.
 */
package com.ixmevia.hipal.user.friend;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.view.ClearEditText;
import com.ixmevia.hipal.view.SideBar;

public class FriendListActivity$$ViewInjector {

	/**
	 * Each lookup goes through findRequiredView, so a missing id stops injection with an error
	 * built from the description string that names the field and method. A view of the wrong class
	 * fails at the cast instead. The one view variable is reused, so each listener is attached
	 * right after its own lookup and before the next lookup overwrites it.
	 */
	public static void inject(final ButterKnife.Finder finder, final FriendListActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
		target.btnLeft = (Button) view;
		// The listener holds the final target and hands it the clicked view, so the activity tells
		// these buttons apart by id.
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.friend_left_btn, "field 'friendLeftBtn' and method 'onClick'");
		target.friendLeftBtn = (RadioButton) view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.friend_right_btn, "field 'friendRightBtn' and method 'onClick'");
		target.friendRightBtn = (RadioButton) view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		// Fields whose description names no method, like brBottom and tvTitle, are only bound and
		// get no listener.
		view = finder.findRequiredView(source, R.id.brBottom, "field 'brBottom'");
		target.brBottom = (RadioGroup) view;
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (TextView) view;
		view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
		target.btnRight = (Button) view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
		target.titleLayout = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.layout_search, "field 'layoutSearch'");
		target.layoutSearch = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
		target.dialog = (TextView) view;
		view = finder.findRequiredView(source, R.id.ll_paiming, "field 'llPaiming'");
		target.llPaiming = (LinearLayout) view;
		view = finder.findRequiredView(source, R.id.btnM1, "field 'btnM1' and method 'onClick'");
		target.btnM1 = (RadioButton) view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btnM2, "field 'btnM2' and method 'onClick'");
		target.btnM2 = (RadioButton) view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.btnM3, "field 'btnM3' and method 'onClick'");
		target.btnM3 = (RadioButton) view;
		view.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.friend_viewflipper, "field 'friendViewflipper'");
		target.friendViewflipper = (ViewFlipper) view;
		view = finder.findRequiredView(source, R.id.filter_edit, "field 'filterEdit'");
		target.filterEdit = (ClearEditText) view;
		view = finder.findRequiredView(source, R.id.sidrbar, "field 'sidrbar'");
		target.sidrbar = (SideBar) view;
		view = finder.findRequiredView(source, R.id.lv_friend, "field 'lvFriend'");
		target.lvFriend = (RecyclerView) view;
		view = finder.findRequiredView(source, R.id.friend_ranking_list, "field 'friendRankingList'");
		target.friendRankingList = (RecyclerView) view;
	}

	/**
	 * Nulls exactly the fields inject set and leaves the listeners on the views themselves. Any
	 * code that runs after reset must expect these fields to be null.
	 */
	public static void reset(FriendListActivity target) {
		target.btnLeft = null;
		target.friendLeftBtn = null;
		target.friendRightBtn = null;
		target.brBottom = null;
		target.tvTitle = null;
		target.btnRight = null;
		target.titleLayout = null;
		target.layoutSearch = null;
		target.dialog = null;
		target.llPaiming = null;
		target.btnM1 = null;
		target.btnM2 = null;
		target.btnM3 = null;
		target.friendViewflipper = null;
		target.filterEdit = null;
		target.sidrbar = null;
		target.lvFriend = null;
		target.friendRankingList = null;
	}

}
