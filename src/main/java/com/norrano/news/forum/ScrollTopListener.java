/*
 * Starts the share report when the detail scroll view reaches its top, but only while
 * shareRequested is false.
 */
package com.norrano.news.forum;

import com.norrano.news.view.OnScrollTopListener;

class ScrollTopListener implements OnScrollTopListener {

	final ForumDetailFragment detail;

	ScrollTopListener(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public void onScrollTop() {
		if (!detail.shareRequested) {
			detail.reportShare();
		}
	}
}
