/*
 * Timer task that only posts an empty message, so BannerHandler turns the banner page on its own
 * thread.
 */
package com.norrano.news.forum;

import android.os.Handler;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {

	final NewsListFragment fragment;
	final Handler handler;

	BannerTimerTask(NewsListFragment f, Handler handler) {
		this.fragment = f;
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(0);
	}

}
