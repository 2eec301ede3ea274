/*
 * Leaves the launch screen for MainActivity with a fade and finishes LunchActivity, so back does
 * not return to it.
 */
package com.norrano.news;

import android.content.Intent;

class LunchToMainRunnable implements Runnable {

	final LunchActivity activity;

	LunchToMainRunnable(LunchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		activity.finish();
	}
}
