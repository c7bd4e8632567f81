/*
 * Shows a screen with an ArcMenu of four fixed icons and four toolbar buttons. onCreate sets the
 * layout, then calls initView and then initListener. That order is required, because the listeners
 * are attached to button fields that initView fills. Tapping any of the four toolbar buttons
 * closes the activity.
 */
package com.ixmevia.hipal;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.view.pathview.ArcMenu;

public class PathMenuActivity  extends BaseActivity implements View.OnClickListener {

	private ArcMenu arc_menu1 ;
	private FrameLayout sport_toolbar_fragment;
	private FrameLayout sport_toolbar_dynamic_btn;
	private FrameLayout sport_toolbar_cheats_btn;
	private FrameLayout sport_toolbar_circle_btn;
	private FrameLayout sport_toolbar_plus_btn;
	private LinearLayout layout_arcmenu;
	/**
	 * Each entry becomes one ImageView in the arc menu, in array order, so adding or removing an
	 * entry changes the number of menu items.
	 */
	public static final int[] ITEM_DRAWABLES = { R.drawable.feedback_normal, R.drawable.start_sport_icon_normal,
			R.drawable.create_circle_icon_normal, R.drawable.add_circle_friend_icon_normal};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.path_menu_activity);

		// initView must run first: initListener calls setOnClickListener on fields that are still
		// null until initView assigns them.
		initView();
		initListener();
	}


	public void initView() {
		super.initView();
		sport_toolbar_fragment = (FrameLayout) findViewById(R.id.sport_toolbar_fragment);
		sport_toolbar_dynamic_btn = (FrameLayout) findViewById(R.id.sport_toolbar_dynamic_btn);
		sport_toolbar_circle_btn = (FrameLayout) findViewById(R.id.sport_toolbar_circle_btn);
		sport_toolbar_cheats_btn = (FrameLayout) findViewById(R.id.sport_toolbar_cheats_btn);
		sport_toolbar_plus_btn = (FrameLayout) findViewById(R.id.sport_toolbar_plus_btn);
		arc_menu1 = (ArcMenu) findViewById(R.id.arc_menu_1);
		// layout_arcmenu has to be found before initArcMenu runs, because it is passed to every
		// addItem call.
		layout_arcmenu= (LinearLayout) findViewById(R.id.layout_arcmenu);

		initArcMenu(arc_menu1, ITEM_DRAWABLES);
	}

	public void initListener() {
		super.initListener();
		sport_toolbar_dynamic_btn.setOnClickListener(this);
		sport_toolbar_circle_btn.setOnClickListener(this);
		sport_toolbar_cheats_btn.setOnClickListener(this);
		sport_toolbar_plus_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every listed case calls finish, so each toolbar button just closes this screen; any
		// other id falls through and does nothing.
		switch (v.getId()) {
			case R.id.sport_toolbar_dynamic_btn:

				finish();
				break;
			case R.id.sport_toolbar_circle_btn:

				finish();
				break;
			case R.id.sport_toolbar_cheats_btn:
				finish();
				break;
			case R.id.sport_toolbar_plus_btn:
				finish();
				break;
		}

	}

	private void initArcMenu(ArcMenu menu, int[] itemDrawables)
	{
		// Builds one plain ImageView per drawable id and hands it to the menu, passing the menu
		// itself and layout_arcmenu along with it.
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++)
		{
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);
			menu.addItem(item, menu, layout_arcmenu, null);
		}
	}

}
