/*
 * Hides the fragment's tip bar; showTip posts it to run two seconds after a tip appears.
 */
package com.norrano.news.forum;

import android.view.View;

class HideTipRunnable implements Runnable {

	final NewsListFragment fragment;

	HideTipRunnable(NewsListFragment f) {
		this.fragment = f;
	}

	@Override
	public void run() {
		fragment.tipLayout.setVisibility(View.GONE);
	}

}
