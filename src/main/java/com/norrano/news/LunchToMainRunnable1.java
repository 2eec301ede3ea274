/*
 * Opens MainActivity from LunchActivity1 with a fade transition and finishes the launch screen, so
 * pressing back skips it.
 */
package com.norrano.news;

import android.content.Intent;

class LunchToMainRunnable1 implements Runnable {

	final LunchActivity1 activity;

	LunchToMainRunnable1(LunchActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		activity.finish();
	}
}
