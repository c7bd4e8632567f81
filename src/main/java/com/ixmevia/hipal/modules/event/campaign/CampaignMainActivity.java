/*
 * Hosts three event-list fragments (near, hot, my) in one container and switches between them with
 * a three-tab bar. The parallel lists fragments, images, texts and linearLayouts share the index
 * order 0 near, 1 hot, 2 my. Every tab switch uses that index to show one fragment, hide the
 * others and restyle the tab bar. The screen opens on the "my" tab, and onNewIntent passes an
 * "ExitCampaign" position on to the my fragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.constants.Constants;
import com.ixmevia.hipal.modules.event.fragment.CampaignHot;
import com.ixmevia.hipal.modules.event.fragment.CampaignMy;
import com.ixmevia.hipal.modules.event.fragment.CampaignNear;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动主页面
 */
public class CampaignMainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Button public_discover_campaign_back_btn;
	private Button public_discover_campaign_search_btn;
	private LinearLayout public_discover_campaign_content;
	private LinearLayout discover_campaign_near_btn;
	private LinearLayout discover_campaign_hot_btn;
	private LinearLayout discover_campaign_my_btn;
	private ImageView discover_campaign_near_ico;
	private ImageView discover_campaign_hot_ico;
	private ImageView discover_campaign_my_ico;
	private TextView discover_campaign_near_title;
	private TextView discover_campaign_hot_title;
	private TextView discover_campaign_my_title;
	private FragmentManager fm;
	private FragmentTransaction beginTransaction;
	private List<Fragment> fragments;
	private List<ImageView> images;
	private List<TextView> texts;
	private List<LinearLayout> linearLayouts;
	private CampaignHot hot;
	private CampaignMy my;
	private CampaignNear near;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign_main);
		// Registers this screen in the shared Constants.activitys list; the contains check keeps
		// it from being added twice.
		if (Constants.activitys != null
				&& !Constants.activitys.contains(this)) {
			Constants.activitys.add(this);
		}
		// initView must run first because initObject copies the view references into its lists;
		// reversed, those lists would hold nulls.
		initView();
		initObject();
		initListener();
		
	}

	/**
	 * 初始化本类对象
	 */
	private void initObject() {
		fm = getSupportFragmentManager();
		// This field transaction is used only to add the three fragments and is committed once,
		// inside showFragment(0, ...).
		beginTransaction = fm.beginTransaction();
		fragments = new ArrayList<Fragment>();
		images = new ArrayList<ImageView>();
		texts = new ArrayList<TextView>();
		linearLayouts = new ArrayList<LinearLayout>();
		my = new CampaignMy();
		hot = new CampaignHot();
		near = new CampaignNear();
		fragments.add(near);
		fragments.add(hot);
		fragments.add(my);
		images.add(discover_campaign_near_ico);
		images.add(discover_campaign_hot_ico);
		images.add(discover_campaign_my_ico);
		texts.add(discover_campaign_near_title);
		texts.add(discover_campaign_hot_title);
		texts.add(discover_campaign_my_title);
		linearLayouts.add(discover_campaign_near_btn);
		linearLayouts.add(discover_campaign_hot_btn);
		linearLayouts.add(discover_campaign_my_btn);
		beginTransaction.add(R.id.public_discover_campaign_content, near);
		beginTransaction.add(R.id.public_discover_campaign_content, hot);
		beginTransaction.add(R.id.public_discover_campaign_content, my);
		// Commits the adds with near visible. The next line switches at once to "my" through a
		// fresh transaction, so the screen opens on the "my" tab.
		showFragment(0, beginTransaction);
		onClick(discover_campaign_my_btn);
		
	}
	
	/**
	 * 供外界调用显示fragment
	 * @param position
	 */
	public void showFragment(int position){
		switch (position) {
		case 0:
			break;
		case 1:
			onClick(discover_campaign_hot_btn);
			break;
		case 2:
			onClick(discover_campaign_my_btn);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示fragment并隐藏相应的fragment
	 */
	private void showFragment(int visibleIndex,
			FragmentTransaction beginTransaction) {
		// Shows the fragment at visibleIndex and hides the others, then commits. Because a
		// transaction can be committed only once, every call needs a new one, which onClick
		// supplies via fm.beginTransaction().
		if (fragments != null && fragments.size() > 0) {
			for (int i = 0; i < fragments.size(); i++) {
				if (visibleIndex == i) {
					beginTransaction.show(fragments.get(i));
				} else {
					beginTransaction.hide(fragments.get(i));
				}
			}
			//提交事务
			beginTransaction.commit();
		}
	}

	/**
	 * 修改文字颜色
	 * @param visibleIndex
	 */
	private void setTextColor(int visibleIndex) {
		// The selected title turns blue (#0084FF) and its tab gets the highlight background; the
		// other two turn grey (#696969) and lose their background. Index 1, for example,
		// highlights hot only.
		if (texts != null && texts.size() > 0) {
			for (int i = 0; i < texts.size(); i++) {
				if (i == visibleIndex) {
					texts.get(i).setTextColor(Color.parseColor("#0084FF"));
					linearLayouts.get(i).setBackgroundResource(
							R.drawable.discovery_campaign_back_0);
				} else {
					texts.get(i).setTextColor(Color.parseColor("#696969"));
					linearLayouts.get(i).setBackgroundDrawable(null);
				}
			}
		}
	}

	/**
	 * 修改按钮选中状态*
	 */
	private void setButton(int visibleIndex) {
		// Each case gives the selected tab its "_1" icon and the other two their "_0" icons;
		// values outside 0 to 2 leave the icons unchanged.
		if (images != null && images.size() > 0) {
			switch (visibleIndex) {
			case 0:
				images.get(0).setImageResource(
						R.drawable.discovery_campaign_near_1);
				images.get(1).setImageResource(
						R.drawable.discovery_campaign_hot_0);
				images.get(2).setImageResource(
						R.drawable.discovery_campaign_my_0);
				break;
			case 1:
				images.get(1).setImageResource(
						R.drawable.discovery_campaign_hot_1);
				images.get(0).setImageResource(
						R.drawable.discovery_campaign_near_0);
				images.get(2).setImageResource(
						R.drawable.discovery_campaign_my_0);
				break;
			case 2:
				images.get(2).setImageResource(
						R.drawable.discovery_campaign_my_1);
				images.get(0).setImageResource(
						R.drawable.discovery_campaign_near_0);
				images.get(1).setImageResource(
						R.drawable.discovery_campaign_hot_0);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 初始化控件
	 */

	@Override
	public void initView() {
		public_discover_campaign_back_btn = (Button) findViewById(R.id.public_discover_campaign_back_btn);
		public_discover_campaign_search_btn = (Button) findViewById(R.id.public_discover_campaign_search_btn);
		public_discover_campaign_content = (LinearLayout) findViewById(R.id.public_discover_campaign_content);
		discover_campaign_near_btn = (LinearLayout) findViewById(R.id.discover_campaign_near_btn);
		discover_campaign_hot_btn = (LinearLayout) findViewById(R.id.discover_campaign_hot_btn);
		discover_campaign_my_btn = (LinearLayout) findViewById(R.id.discover_campaign_my_btn);
		discover_campaign_near_ico = (ImageView) findViewById(R.id.discover_campaign_near_ico);
		discover_campaign_hot_ico = (ImageView) findViewById(R.id.discover_campaign_hot_ico);
		discover_campaign_my_ico = (ImageView) findViewById(R.id.discover_campaign_my_ico);
		discover_campaign_near_title = (TextView) findViewById(R.id.discover_campaign_near_title);
		discover_campaign_hot_title = (TextView) findViewById(R.id.discover_campaign_hot_title);
		discover_campaign_my_title = (TextView) findViewById(R.id.discover_campaign_my_title);
	}

	/**
	 * 初始化监听
	 */

	@Override
	public void initListener() {
		public_discover_campaign_back_btn.setOnClickListener(this);
		public_discover_campaign_search_btn.setOnClickListener(this);
		discover_campaign_near_btn.setOnClickListener(this);
		discover_campaign_hot_btn.setOnClickListener(this);
		discover_campaign_my_btn.setOnClickListener(this);
	}

	@Override
	public void resultBack(Object... params) {

	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_discover_campaign_back_btn:
			finish();
			break;
		case R.id.public_discover_campaign_search_btn:
			Intent search=new Intent(this,SearchCampaign.class);
			startActivity(search);
			break;
		// Each tab case passes the same index to all three calls, so fragment, title and icon stay
		// in step.
		case R.id.discover_campaign_near_btn:
			showFragment(0,fm.beginTransaction());
			setTextColor(0);
			setButton(0);
			break;
		case R.id.discover_campaign_hot_btn:
			showFragment(1,fm.beginTransaction());
			setTextColor(1);
			setButton(1);
			break;
		case R.id.discover_campaign_my_btn:
			showFragment(2,fm.beginTransaction());
			setTextColor(2);
			setButton(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 页面回调
	 */
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null){
			String type=intent.getStringExtra("type");
			// Reached when an existing instance receives a new intent. A missing "position" extra
			// arrives as -1 and is passed on unchanged.
			if("ExitCampaign".equalsIgnoreCase(type)){
				int position=intent.getIntExtra("position", -1);
				if(my!=null){
					my.myNotifyDataSetChanged(position);
				}
			}
		}
	}
}
