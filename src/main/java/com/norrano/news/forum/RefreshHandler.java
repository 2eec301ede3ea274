/*
 * Handles the delayed message 2 from startRefresh. If the cache already filled the list, it shows
 * the refreshing state; otherwise it requests page 0 directly.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;

/** 下拉刷新Handler */
class RefreshHandler extends Handler {

	final NewsListFragment fragment;

	RefreshHandler(NewsListFragment f) {
		this.fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			if (fragment.newsEntities != null && fragment.newsEntities.size() != 0) {
				fragment.flushData();
			} else {
				fragment.onPullDownToRefresh(fragment.listView);
			}
		}
	}
}
