/*
 * Delayed tip used by showTipDelayed: it ends any refresh animation, shows the text in the tip bar
 * and posts HideTipDelayedRunnable to hide it 2 s later.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.view.View;

class ShowTipRunnable implements Runnable {

	final NewsListFragment fragment;
	final String text;

	ShowTipRunnable(NewsListFragment f, String str) {
		this.fragment = f;
		this.text = str;
	}

	@Override
	public void run() {
		fragment.listView.onRefreshComplete();
		fragment.tipText.setText(text);
		fragment.tipLayout.setVisibility(View.VISIBLE);
		new Handler().postDelayed(new HideTipDelayedRunnable(this), 2000);
	}

}
