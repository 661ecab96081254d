/*
 * Pager adapter that serves pages straight from a caller-supplied fragment list: the page count is
 * the list size, and page n is the list element at index n.
 */
package com.dravodor.BroadBandEast.User.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 类描述：ViewPager的Fragment页卡适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// Only the reference is stored, so the caller's list decides which pages exist.
		this.mFragments = fragments;
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}
}
