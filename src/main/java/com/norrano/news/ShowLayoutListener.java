/*
 * Refreshes MainActivity's user layout after an auth attempt, on both error and success; a cancel
 * leaves it unchanged.
 */
package com.norrano.news;

import android.os.Bundle;

import com.norrano.news.utils.AuthListener;

class ShowLayoutListener implements AuthListener {

	final MainActivity activity;

	ShowLayoutListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String msg) {
		activity.showOrHintUseLayout();
	}

	@Override
	public void onComplete(Bundle data) {
		activity.showOrHintUseLayout();
	}

	@Override
	public void onCancel() {
	}
}
