/*
 * Pages a list of views of any kind, adding a view to the container when its page is created and
 * removing it when the page is destroyed; the view itself is the page key. Unlike
 * ImagePagerAdapter2 it does not clamp positions, so every position must index the list.
 */
package com.norrano.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerAdapter(List<View> list) {
		views = list;
	}

	@Override
	public int getCount() {
		return views == null || views.isEmpty() ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
