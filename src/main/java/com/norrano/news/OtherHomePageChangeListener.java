/*
 * Forwards ViewPager page selections to OtherHomePageActivity after setting the global
 * AppConfig.isGestureBackEnabled flag, which is true only while the pager is on its first page.
 */
package com.norrano.news;

import android.support.v4.view.ViewPager;

import com.norrano.news.config.AppConfig;

public class OtherHomePageChangeListener implements ViewPager.OnPageChangeListener {

    final OtherHomePageActivity activity;

    public OtherHomePageChangeListener(OtherHomePageActivity parent) {
        activity = parent;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The flag is cleared first and set back only for item 0; for example, selecting page 2
        // leaves gesture back off.
        AppConfig.isGestureBackEnabled = false;
        if (activity.viewPager.getCurrentItem() == 0)
            AppConfig.isGestureBackEnabled = true;
        activity.onPageSelected(position);
    }
}
