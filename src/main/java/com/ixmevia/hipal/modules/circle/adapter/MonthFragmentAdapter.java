/*
 * Supplies pager pages from a fixed list of fragments: position maps straight to a list index, and
 * the page count is the list size.
 */
package com.ixmevia.hipal.modules.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MonthFragmentAdapter extends FragmentPagerAdapter {
	private FragmentManager fm = null;
	private List<Fragment> monthFragments = null;

	public MonthFragmentAdapter(FragmentManager fm, List<Fragment> monthFragments) {
		super(fm);
		this.fm = fm;
		this.monthFragments = monthFragments;

	}

	@Override
	public Fragment getItem(int position) {
		return monthFragments.get(position);
	}

	@Override
	public int getCount() {
		return monthFragments.size();
	}
}
