/*
 * Hides the tip bar that ShowTipRunnable showed, reaching the fragment through that runnable.
 */
package com.norrano.news.forum;

import android.view.View;

class HideTipDelayedRunnable implements Runnable {

	final ShowTipRunnable owner;

	HideTipDelayedRunnable(ShowTipRunnable showTipRunnable) {
		this.owner = showTipRunnable;
	}

	@Override
	public void run() {
		owner.fragment.tipLayout.setVisibility(View.GONE);
	}

}
