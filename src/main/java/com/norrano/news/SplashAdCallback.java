/*
 * Falls back to the launch page with the same config when the splash ad fails; the dismiss and
 * present events are ignored here.
 */
package com.norrano.news;

import com.qq.e.splash.SplashAdListener;
import com.norrano.news.bean.AppAllImgControl;

class SplashAdCallback implements SplashAdListener {

	final LunchActivity activity;
	final AppAllImgControl control;

	SplashAdCallback(LunchActivity activity, AppAllImgControl control) {
		this.activity = activity;
		this.control = control;
	}

	@Override
	public void onAdDismissed() {
	}

	@Override
	public void onAdFailed(int errorCode) {
		activity.showLunchPage(control);
	}

	@Override
	public void onAdPresent() {
	}
}
