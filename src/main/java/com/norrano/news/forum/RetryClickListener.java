/*
 * Handles clicks on the share-failed button by asking the fragment held by the ShareListCallback
 * to report the share again.
 */
package com.norrano.news.forum;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final ShareListCallback callback;

	RetryClickListener(ShareListCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.detail.reportShare();
	}
}
