package com.ixmevia.hipal.modules.event.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 活动详情的两页（详情、动态）
 */
public class EventDetailViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	/**
	 * @param viewPager the pager that shows these pages; its offscreen limit is raised so that
	 *                  both pages stay alive
	 */
	public EventDetailViewPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		viewPager.setOffscreenPageLimit(Math.max(fragments.size() - 1, 1));
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
