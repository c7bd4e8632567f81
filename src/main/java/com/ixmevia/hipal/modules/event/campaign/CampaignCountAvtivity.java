/*
 * Shows three statistics pages for one activity (ranking, players and mileage) as fragments
 * stacked in one container, and switches between them by showing one and hiding the other two.
 * onCreate reads the ActivityEntity extra, then builds or recovers the fragments, binds the views
 * and listeners, and commits the first transaction with page 0 visible. The fragments, textViews
 * and bgs lists share one index (0 ranking, 1 player, 2 mileage), so each click handler and style
 * helper depends on that order. When the activity is recreated, fragments found by tag are reused
 * instead of being added again.
 */
package com.ixmevia.hipal.modules.event.campaign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.bean.ActivityEntity;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.modules.event.fragment.CampaignCountMileageFragment;
import com.ixmevia.hipal.modules.event.fragment.CampaignCountPlayerFragment;
import com.ixmevia.hipal.modules.event.fragment.CampaignCountRankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动统计
 *
 */
public class CampaignCountAvtivity extends BaseFragmentActivity implements View.OnClickListener {
	private FragmentManager fm;
	/**
	 * The first transaction collects the adds in initObject and the show/hide from the first
	 * showFragment, and is committed once. Later tab switches start a fresh transaction because a
	 * committed transaction cannot be committed again.
	 */
	private FragmentTransaction ft;// 用于跳转到新的Fragment

	private CampaignCountRankFragment ranking;
	private CampaignCountPlayerFragment player;
	private CampaignCountMileageFragment mileage;
	/**
	 * These three lists are kept in tab order.
	 */
	private List<Fragment> fragments;
	private List<TextView> textViews;
	private List<LinearLayout> bgs;// 按钮的背景
	
	private LinearLayout discover_campaign_count_rank_bg, discover_campaign_count_player_bg, discover_campaign_count_mileage_bg;
	private TextView discover_campaign_count_rank_tv, discover_campaign_count_player_tv, discover_campaign_count_mileage_tv;
	private Button public_discover_campaign_count_back_btn;// 返回按钮
	private ActivityEntity activityEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_count_avtivity);
		// activityEntity must be read before initObject, which hands it to the fragments. Views
		// must exist before initListener attaches to them, and showFragment comes last because it
		// commits ft.
		getIntentValue();
		initObject();
		initView();
		initListener();
		// Only the fragment visibility is set here. The first tab's text colour and background
		// come from the layout, not from setTextColor or setBackgroup.
		showFragment(0, ft);// 默认显示第一个初始化设置
	}

	/**
	 * 获取传递过来的参数
	 * @return void
	 */
	private void getIntentValue(){
		Intent intent = getIntent();
		// If the intent carries no extras, getExtras() returns null and this line throws.
		activityEntity = (ActivityEntity) intent.getExtras().getSerializable("ActivityEntity");
	}

	/**
	 * 显示
	 * @param i
	 * @param fts
	 * @return void
	 */
	private void showFragment(int i, FragmentTransaction fts) {
		// With a null or empty list, nothing is committed, so the transaction passed in stays
		// pending.
		if (fragments != null && fragments.size() > 0) {
			for (int a = 0; a < fragments.size(); a++) {// 循环fragment集合 对每个子项进行显示与隐藏
				if (a == i) {// 判断是否是选中项
					fts.show(fragments.get(a));//显示
				} else {
					fts.hide(fragments.get(a));//隐藏
				}
			}
			fts.commit();
		}
	}

	/**
	 * 初始化fragment
	 * @return void
	 */
	private void initObject(){
		// 得到fragment的事务管理
		fm = getSupportFragmentManager();
		// This transaction stays open until showFragment(0, ft) in onCreate commits it.
		ft = fm.beginTransaction();
		fragments = new ArrayList<Fragment>();
		textViews = new ArrayList<TextView>();
		bgs = new ArrayList<LinearLayout>();
		// After recreation, the fragment manager restores the added fragments, and these lookups
		// find them by the tags used in the add calls below.
		ranking = (CampaignCountRankFragment) fm.findFragmentByTag("ranking");
		player = (CampaignCountPlayerFragment) fm.findFragmentByTag("player");
		mileage = (CampaignCountMileageFragment) fm.findFragmentByTag("mileage");
		// The restored path is taken only when all three tags are found. If any one is missing,
		// all three are created fresh.
		boolean restored = ranking != null && player != null && mileage != null;
		if (!restored) {
			// Only the ranking fragment gets the entity through an arguments bundle. Player and
			// mileage get it through setters on both paths below.
			ranking = new CampaignCountRankFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("ActivityEntity", activityEntity);
			ranking.setArguments(bundle2);
			player = new CampaignCountPlayerFragment();
			mileage = new CampaignCountMileageFragment();
		}
		fragments.add(ranking);
		// The setters run on both the new and the restored path, so recovered fragments also get
		// the entity read from this intent.
		player.setActivityEntity(activityEntity);
		fragments.add(player);
		mileage.setActivityEntity(activityEntity);
		fragments.add(mileage);
		// The adds happen only for new fragments, since restored ones are already in the container
		// under these tags.
		if (!restored) {
			ft.add(R.id.discover_campaign_count_fragment_layout, ranking, "ranking");// 添加第一个fragment
			ft.add(R.id.discover_campaign_count_fragment_layout, player, "player");
			ft.add(R.id.discover_campaign_count_fragment_layout, mileage, "mileage");
		}
	}
	/**
	 * 初始化控件
	 * @return void
	 */
	public void initView() {
		discover_campaign_count_rank_bg = (LinearLayout)findViewById(R.id.discover_campaign_count_rank_bg);
		discover_campaign_count_player_bg = (LinearLayout)findViewById(R.id.discover_campaign_count_player_bg);
		discover_campaign_count_mileage_bg = (LinearLayout)findViewById(R.id.discover_campaign_count_mileage_bg);
		discover_campaign_count_rank_tv = (TextView)findViewById(R.id.discover_campaign_count_rank_tv);
		discover_campaign_count_player_tv = (TextView)findViewById(R.id.discover_campaign_count_player_tv);
		discover_campaign_count_mileage_tv = (TextView)findViewById(R.id.discover_campaign_count_mileage_tv);
		public_discover_campaign_count_back_btn = (Button)findViewById(R.id.public_discover_campaign_count_back_btn);
		// The order of these adds must match the fragments list, because onClick and the style
		// helpers use the same index for all three lists.
		bgs.add(discover_campaign_count_rank_bg);
		bgs.add(discover_campaign_count_player_bg);
		bgs.add(discover_campaign_count_mileage_bg);
		textViews.add(discover_campaign_count_rank_tv);
		textViews.add(discover_campaign_count_player_tv);
		textViews.add(discover_campaign_count_mileage_tv);
	}

	/**
	 * 初始化监听事件
	 * @return void
	 */
	public void initListener() {
		discover_campaign_count_rank_bg.setOnClickListener(this);
		discover_campaign_count_player_bg.setOnClickListener(this);
		discover_campaign_count_mileage_bg.setOnClickListener(this);
		public_discover_campaign_count_back_btn.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object... obj) {
		
	}

	/**
	 * 返回上下文
	 * @return void
	 */
	public Context getContext() {
		return this;
	}

	/**
	 * 按钮点击事件
	 * @param v
	 * @return void
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_discover_campaign_count_back_btn:
			finish();
			break;
		case R.id.discover_campaign_count_rank_bg:
			// The isHidden check makes a tap on the tab that is already shown do nothing. Any
			// other tab opens a new transaction, then updates its text and background.
			if (fragments.get(0).isHidden()) {
				showFragment(0, fm.beginTransaction());//调用显示方法
				setTextColor(0);//设置选中项文字颜色的变化
				setBackgroup(0);//设置按钮背景的变化
			}
			break;
		case R.id.discover_campaign_count_player_bg:
			if (fragments.get(1).isHidden()) {
				showFragment(1, fm.beginTransaction());
				setTextColor(1);
				setBackgroup(1);
			}
			break;
		case R.id.discover_campaign_count_mileage_bg:
			if (fragments.get(2).isHidden()) {
				showFragment(2, fm.beginTransaction());
				setTextColor(2);
				setBackgroup(2);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 设置按钮是的背景
	 * @return void
	 */
	private void setBackgroup (int i) {
		// The size guard ensures indices 0 to 2 exist before any of them is used.
		if (bgs != null && bgs.size() > 2) {
			switch (i) {
			case 0:
				// Each case gives the chosen position its "select" drawable and gives the other
				// two their plain drawables, following left, center and right by index.
				bgs.get(0).setBackgroundResource(R.drawable.sport_summary_left_select_btn);
				bgs.get(1).setBackgroundResource(R.drawable.sport_summary_center_btn);
				bgs.get(2).setBackgroundResource(R.drawable.sport_summary_right_btn);
				break;
			case 1:
				bgs.get(1).setBackgroundResource(R.drawable.sport_summary_center_select_btn);
				bgs.get(0).setBackgroundResource(R.drawable.sport_summary_left_btn);
				bgs.get(2).setBackgroundResource(R.drawable.sport_summary_right_btn);
				break;
			case 2:
				bgs.get(2).setBackgroundResource(R.drawable.sport_summary_right_select_btn);
				bgs.get(0).setBackgroundResource(R.drawable.sport_summary_left_btn);
				bgs.get(1).setBackgroundResource(R.drawable.sport_summary_center_btn);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 设置选中项和没有选中项文字颜色的变化
	 * @return void
	 */
	private void setTextColor(int i) {
		// The chosen tab's text becomes white and the others become blue. As in setBackgroup, the
		// size check covers all three indices.
		if (textViews != null && textViews.size() > 2) {
			for (int a = 0; a < textViews.size(); a++) {// 循环文字控件集合
				if (a == i) {
					textViews.get(a).setTextColor(Color.parseColor("#ffffff"));
				} else {
					textViews.get(a).setTextColor(Color.parseColor("#0090ce"));
				}
			}
		}
	}
}
