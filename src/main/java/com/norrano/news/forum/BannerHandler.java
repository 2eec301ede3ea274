/*
 * Moves the banner pager one page forward each time BannerTimerTask sends a message, and jumps
 * from the adapter's last page back to page 0. Because it is a Handler, the page change runs on
 * the thread whose looper created it, not on the timer thread.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.adapter.BannerPagerAdapter;
import com.norrano.news.view.MyViewPager;

/** 自动翻页 */
class BannerHandler extends Handler {
	
	final NewsListFragment fragment;
	final MyViewPager bannerPager;
	final BannerPagerAdapter bannerAdapter;
	
	BannerHandler(NewsListFragment f, MyViewPager pager, BannerPagerAdapter adapter){
		this.fragment = f;
		this.bannerPager = pager;
		this.bannerAdapter = adapter;
	}
	

	@Override
	public void handleMessage(Message msg) {
		 if(bannerPager.getCurrentItem() == bannerAdapter.getCount() - 1){
			  bannerPager.setCurrentItem(0);
		  }else{
			  bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
		  }
	}
}
