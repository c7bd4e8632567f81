package com.ixmevia.hipal.modules.circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.ixmevia.hipal.modules.circle.view.ShowImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：每页一个ShowImageFragment
 */
public class ShowImageAdapter extends FragmentStatePagerAdapter {

	private List<ShowImageFragment> fragments = new ArrayList<ShowImageFragment>();

	public ShowImageAdapter(FragmentManager fm) {
		super(fm);
	}

	/** The list is kept, not copied; pages are rebuilt from it. */
	public void setFragments(List<ShowImageFragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are looked up again after a removal, so a deleted picture's page goes away.
		return PagerAdapter.POSITION_NONE;
	}
}
