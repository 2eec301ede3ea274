/*
 * Starts the pull-up load of a PullToRefreshListView when its last item scrolls into view, as if
 * the user had pulled up.
 */
package com.norrano.news.utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

final class PullUpLoadListener implements OnLastItemVisibleListener {
	final PullToRefreshListView listView;
	
	PullUpLoadListener(PullToRefreshListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void onLastItemVisible() {
		// Skipped during a refresh, so reaching the end again starts no second load.
		if (!listView.isRefreshing()) {
			if (listView.getOnRefreshListener2() != null) {
				listView.getOnRefreshListener2().onPullUpToRefresh(listView);
			}
			listView.showFootView();
		}
	}
}
