/*
 * Hands a FragmentPagerAdapter the given list of pages: position n is element n of the list, and
 * the page count is the list's size.
 */
package com.example.robotstart.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves the main screen's pages in the given order.
 */
public class CustomFragmentAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentList;

	public CustomFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for an item only when no fragment is yet kept for that
		// position.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
