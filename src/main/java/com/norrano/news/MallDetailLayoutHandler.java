/*
 * Sizes MallDetailActivity's view pager to its content in two passes. Message 0 measures, caps the
 * height, installs the pager adapter and queues message 1 after 600 ms. Message 1 measures again
 * from the web view and only resizes.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.norrano.news.adapter.ViewPagerAdapter;
import com.norrano.news.utils.ScreenUtils;

import java.util.List;

class MallDetailLayoutHandler extends Handler {

	final MallDetailActivity activity;
	final LinearLayout measureLayout;
	final LinearLayout contentLayout;
	final List items;

	MallDetailLayoutHandler(MallDetailActivity activity, LinearLayout measureLayout,
			LinearLayout contentLayout, List items) {
		this.activity = activity;
		this.measureLayout = measureLayout;
		this.contentLayout = contentLayout;
		this.items = items;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			int height = ScreenUtils.getViewH(measureLayout);
			activity.viewPagerHeight = ScreenUtils.getViewH(contentLayout);
			activity.viewPagerHeight = activity.webView.getContentHeight();
			activity.viewPagerHeight = activity.webView.getHeight();
			// A zero height is replaced by 1500, and a taller measureLayout then takes precedence.
			if (activity.viewPagerHeight == 0) {
				activity.viewPagerHeight = 1500;
			}
			if (height > activity.viewPagerHeight) {
				activity.viewPagerHeight = height;
			}

			// Each pass halves the height if it exceeds 2500, 5000 or 7500. For example, 6000
			// becomes 3000 on the first pass and stays there, while 12000 becomes 6000 and then
			// 3000.
			for (int i = 1; i < 4; i++) {
				if (activity.viewPagerHeight > 2500 * i) {
					activity.viewPagerHeight = activity.viewPagerHeight / 2;
				}
			}
			ScreenUtils.changeViewH(activity.viewPager, activity.viewPagerHeight);
			activity.pagerAdapter = new ViewPagerAdapter(
					items);
			activity.viewPager.setAdapter(activity.pagerAdapter);
			activity.handler.sendEmptyMessageDelayed(1, 600);
			break;
		case 1:
			activity.viewPagerHeight = ScreenUtils.getViewH(activity.webView);
			int height1 = ScreenUtils.getViewH(measureLayout);
			if (height1 > activity.viewPagerHeight) {
				activity.viewPagerHeight = height1;
			}
			// A zero measurement skips the resize, so the pager keeps its earlier height.
			if (activity.viewPagerHeight != 0) {
				ScreenUtils.changeViewH(activity.viewPager, activity.viewPagerHeight);
			}
			break;
		}
	}
}
