/*
 * Feeds a ViewPager from the list of Fragments given to the second constructor. getCount and
 * getItem both read that list by position.
 */
package com.norrano.news.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager用来加载存有Fragment的ArrayList适配器
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fm;
	private ArrayList<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fm = fm;
	}

	public FragmentListPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		this.fm = fm;
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Delegates unchanged. FragmentPagerAdapter reuses a fragment already attached for this
		// position and calls getItem only when none exists.
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getItemPosition(Object object) {
		//增加 return POSITION_NONE语句，使ViewPager中每一个Item的更新时，首先都将原先的Item先删除，然后再重新建立。
		return POSITION_NONE;
	}
	
}
