package com.norrano.news;

import android.support.v4.view.ViewPager;

import com.norrano.news.config.AppConfig;

class ImageShowPageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageShowActivity owner;
	ImageShowPageChangeListener(ImageShowActivity owner){
		this.owner = owner;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The indicator is one-based: position 0 of 5 images reads "1/5".
		owner.pageIndicator.setText(position + 1 + "/"
				+ owner.imageUrls.size());
		// Gesture-back is allowed only on the first page, and only when the adapter allows going
		// back.
		if (position == 0 && owner.pagerAdapter.isGoBack()) {
			AppConfig.isGestureBackEnabled = true;
		} else {
			AppConfig.isGestureBackEnabled = false;
		}
	}

}
