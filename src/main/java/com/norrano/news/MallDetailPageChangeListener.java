/*
 * Keeps MallDetailActivity's radio tabs in step with its pager and enables the global back gesture
 * only on the first page.
 */
package com.norrano.news;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.norrano.news.config.AppConfig;

class MallDetailPageChangeListener implements ViewPager.OnPageChangeListener {

	final MallDetailActivity activity;

	MallDetailPageChangeListener(MallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Sets the flag from the pager's current item, not from the scrolled position.
		int index = activity.viewPager.getCurrentItem();
		if (index == 0) {
			AppConfig.isGestureBackEnabled = true;
		} else {
			AppConfig.isGestureBackEnabled = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) activity.radioGroup.getChildAt(position)).setChecked(true);
		if (position == 0) {
			AppConfig.isGestureBackEnabled = true;
		} else {
			AppConfig.isGestureBackEnabled = false;
		}
	}
}
