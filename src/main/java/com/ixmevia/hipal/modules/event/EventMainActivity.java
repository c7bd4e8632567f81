/*
 * Hosts three event-list tabs, each backed by a fragment in one shared container, and switches
 * between them by changing visibility rather than replacing fragments. onCreate reuses or adds the
 * fragments and stores them in a list whose order matches the radio-button list built in initView,
 * then shows index 0. A RadioGroup check change calls setCheck to restyle the buttons and
 * showFragment to show one fragment and hide the rest in a fresh transaction. Taps on the search
 * area and the create button open other activities, and onNewIntent passes new-event and
 * close-event intents to the "my" fragment.
 */
package com.ixmevia.hipal.modules.event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.api.CircleAPI;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.manager.UMengManager;
import com.ixmevia.hipal.modules.event.campaign.SearchCampaign;
import com.ixmevia.hipal.modules.event.fragment.CampaignHot;
import com.ixmevia.hipal.modules.event.fragment.CampaignMy;
import com.ixmevia.hipal.modules.event.fragment.CampaignNear;
import com.ixmevia.hipal.modules.sport.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class EventMainActivity extends BaseFragmentActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_bar;

	private RadioButton rb_near, rb_hot, rb_my;

	/**
	 * Holds rb_near, rb_hot and rb_my in that order; setCheck indexes it with the same 0..2 values
	 * that showFragment uses for fragments.
	 */
	private List<RadioButton> btns = new ArrayList<RadioButton>();

	private List<Fragment> fragments = new ArrayList<Fragment>();

	private FragmentTransaction transaction;

	private FragmentManager fragmentManager;

	private LinearLayout circle_layout_search;
	private Button message_btn;

	private MyTextView message_count_icon;

	private Button sport_toolbar_more_btn;

	// 三个碎片
	private CampaignNear nearFragment;
	private CampaignHot hotFragment;
	private CampaignMy myFragment;
	private CircleAPI circleApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_fragment_layout);
		// initView must run before initListener, because initListener registers listeners on the
		// views that initView looks up.
		initView();
		initListener();

		circleApi = new CircleAPI();
		// 管理器，由它进行管理
		fragmentManager = getSupportFragmentManager();
		// transaction对象
		transaction = fragmentManager.beginTransaction();
		// 添加附近、推荐、关注
		nearFragment = (CampaignNear) fragmentManager.findFragmentByTag("near");
		hotFragment = (CampaignHot) fragmentManager.findFragmentByTag("hot");
		myFragment = (CampaignMy) fragmentManager.findFragmentByTag("my");
		// Fragments restored by the manager are reused; missing ones go into the same container
		// up front. After this only their visibility changes, so no fragment is recreated on a
		// tab switch.
		if (nearFragment == null) {
			nearFragment = new CampaignNear();
			transaction.add(R.id.content, nearFragment, "near");
		}
		if (hotFragment == null) {
			hotFragment = new CampaignHot();
			transaction.add(R.id.content, hotFragment, "hot");
		}
		if (myFragment == null) {
			myFragment = new CampaignMy();
			transaction.add(R.id.content, myFragment, "my");
		}

		// 添加到集合，方便统一管理
		fragments.add(nearFragment);
		fragments.add(hotFragment);
		// The transaction that added any missing fragments is still uncommitted here; showFragment
		// commits it together with the show and hide steps, so new fragments and their first
		// visibility are applied in one commit.
		fragments.add(myFragment);
		// 先显示附近页面
		showFragment(0, transaction);
	}
    
	/**
	 * Lets other code switch to the "my" tab through the same path as a user check change with
	 * rb_my's id, so both the buttons and the visible fragment update.
	 */
	public void changeFragment() {
		onCheckedChanged(rg_bar, R.id.rb_my);
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}

	};

	@Override
	public void resultBack(Object... param) {
		int what = (Integer) param[0];
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Each case maps a button id to its index in btns and fragments and starts a new
		// transaction, because showFragment commits the one it is given. Ids other than the three
		// tab buttons are ignored.
		switch (checkedId) {
		case R.id.rb_near:
			setCheck(0);
			showFragment(0, fragmentManager.beginTransaction());

			break;
		case R.id.rb_hot:
			setCheck(1);
			showFragment(1, fragmentManager.beginTransaction());
			break;
		case R.id.rb_my:
			setCheck(2);
			showFragment(2, fragmentManager.beginTransaction());
			break;
		}
	}

	// 设置点击的单选框为选中，其余的设置成false
	private void setCheck(int index) {
		// Example: index 1 checks rb_hot and unchecks rb_near and rb_my; an index outside 0..2
		// unchecks all three and the switch below leaves the styles as they were.
		for (int i = 0; i < btns.size(); i++) {
			if (i == index) {
				btns.get(index).setChecked(true);
			} else {
				btns.get(i).setChecked(false);
			}
		}

		// The selected tab gets the accent text colour and the checked background for its position
		// (left, center or right), while the other two get white text and unchecked backgrounds.
		switch (index) {
		case 0:
			rb_near.setTextColor(Color.parseColor("#0087ca"));

			rb_hot.setTextColor(Color.parseColor("#ffffff"));
			rb_my.setTextColor(Color.parseColor("#ffffff"));

			rb_near.setBackgroundResource(R.drawable.menu_left_checked);
			rb_my.setBackgroundResource(R.drawable.menu_right_unched);
			rb_hot.setBackgroundResource(R.drawable.menu_center_unched);
			break;
		case 1:
			
			rb_hot.setTextColor(Color.parseColor("#0087ca"));	
			rb_near.setTextColor(Color.parseColor("#ffffff"));
			rb_my.setTextColor(Color.parseColor("#ffffff"));

			rb_hot.setBackgroundResource(R.drawable.menu_center_ched);
			rb_near.setBackgroundResource(R.drawable.menu_left_unched);
			rb_my.setBackgroundResource(R.drawable.menu_right_unched);
			break;
		case 2:
			rb_my.setTextColor(Color.parseColor("#0087ca"));
		
			rb_near.setTextColor(Color.parseColor("#ffffff"));
			rb_hot.setTextColor(Color.parseColor("#ffffff"));

			rb_my.setBackgroundResource(R.drawable.menu_right_checked);
			rb_hot.setBackgroundResource(R.drawable.menu_center_unched);
			rb_near.setBackgroundResource(R.drawable.menu_left_unched);
			break;
		}

	}

	// 显示相应的fragment
	private void showFragment(int index, FragmentTransaction ft) {

		// 如果fragments不为空，并且size>0
		if (fragments != null && fragments.size() > 0) {
			// Hiding instead of removing keeps every fragment and its state alive across tab
			// switches.
			for (int i = 0; i < fragments.size(); i++) {
				// 如果相等，则显示
				if (index == i) {
					ft.show(fragments.get(i));
				} else {
					// 否则，隐藏
					ft.hide(fragments.get(i));
				}
			}
			// commitAllowingStateLoss lets a switch commit even after the activity state was
			// saved, with the risk that such a change is not restored. With an empty list the
			// given transaction is never committed.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void initView() {
		rg_bar = (RadioGroup) findViewById(R.id.rg_bar);
		rb_near = (RadioButton) findViewById(R.id.rb_near);
		rb_hot = (RadioButton) findViewById(R.id.rb_hot);
		rb_my = (RadioButton) findViewById(R.id.rb_my);

		// 把三个RadioButton加入集合
		btns.add(rb_near);
		btns.add(rb_hot);
		btns.add(rb_my);
		
		this.message_btn = (Button) findViewById(R.id.sport_toolbar_message_btn);
		this.message_count_icon = (MyTextView) findViewById(R.id.message_count_icon);
		circle_layout_search = (LinearLayout) findViewById(R.id.circle_layout_search);
		this.sport_toolbar_more_btn = (Button) findViewById(R.id.sport_toolbar_more_btn);
		// Visibility is decided here once, from the login info at creation; nothing else in this
		// class revisits it.
		if(MyApplication.getInstance().getLoginUserInfo().getUserId().equals("-100")){
			this.sport_toolbar_more_btn.setVisibility(Button.GONE);
		}else{
			this.sport_toolbar_more_btn.setVisibility(Button.VISIBLE);
		}
		this.sport_toolbar_more_btn
				.setBackgroundResource(R.drawable.create_event_icon);
	}

	@Override
	public void initListener() {
		rg_bar.setOnCheckedChangeListener(this);
		// The tab buttons and message_btn get this click listener, but onClick has no case for
		// them, so tab changes arrive only through the RadioGroup listener.
		this.rb_near.setOnClickListener(this);
		this.rb_hot.setOnClickListener(this);
		this.rb_my.setOnClickListener(this);
		this.message_btn.setOnClickListener(this);
		this.circle_layout_search.setOnClickListener(this);
		this.sport_toolbar_more_btn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circle_layout_search:
			Intent in = new Intent(this, SearchCampaign.class);
			startActivity(in);
			break;
		case R.id.sport_toolbar_more_btn:
			Intent createEventIntent = new Intent(EventMainActivity.this,
					CreateEvent.class);

			startActivity(createEventIntent);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Page-end here and page-start in onResume use the same page key, so each visible stretch
		// of this screen is reported as one page view.
		UMengManager.getInstance().umengOnPageEnd(
				UMengManager.umengViewDiscoverHome);
	}

	@Override
	public void onResume() {
		super.onResume();
		UMengManager.getInstance().umengOnPageStart(
				UMengManager.umengViewDiscoverHome);
	}

	@Override
	public Context getContext() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String action = intent.getAction();

		
		// A new event goes to the "my" fragment as received; if the extra is absent,
		// getSerializableExtra yields null and that null is passed on. A close action only asks
		// the fragment to reload.
		if ("com.action.add_new_event".equals(action)) {
			ActivityEntity activityEntity = (ActivityEntity) intent
					.getSerializableExtra("new_event");
			if (null != myFragment) {
				myFragment.notifyMyEvent(activityEntity);
			}

		}else if("com.action.close_event".equals(action)){
			if (null != myFragment) {
				myFragment.refreshMyEvent();
			}
		}

	}

}
