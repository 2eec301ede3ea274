/*
 * Pages a list of ImageViews, adding the requested view to the pager container when a page is
 * created and removing it when the page is destroyed; each page's key is the view itself, which
 * isViewFromObject compares by identity.
 */
package com.norrano.news.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter2 extends PagerAdapter {
	private List<ImageView> views;

	public ImagePagerAdapter2(List<ImageView> list) {
		views = list;
	}

	@Override
	public int getCount() {
		return views == null || views.isEmpty() ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A position past the end is clamped to the last view, so position 4 with three views uses
		// index 2.
		if (position >= views.size()) {
			position = views.size() - 1;
		}
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (position >= views.size()) {
			position = views.size() - 1;
		}
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
