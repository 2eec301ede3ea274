/*
 * Pages through a fixed list of views. Each page's object is the view itself, so isViewFromObject
 * compares by identity. instantiateItem adds the view to the container and destroyItem removes it
 * again.
 */
package com.norrano.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter2 extends PagerAdapter {

	private ArrayList<View> views;
	
	public ViewPagerAdapter2(ArrayList<View> views) {
		this.views = views;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty instead of failing.
		if(views == null || views.isEmpty()) return 0;
		else return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view with a parent cannot be added again, so each view may appear only once in the
		// list and must not sit in another container.
		container.addView(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		 // Removes the view at the position, looked up in the list rather than taken from the
		 // object argument.
		 container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
