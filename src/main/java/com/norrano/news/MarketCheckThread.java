/*
 * Picks which app store to open and reports it to the handler. It sends 1 or 2 for the first
 * installed package of the two checked, in that order, or 0 if neither is installed.
 */
package com.norrano.news;

import android.os.Handler;

import com.norrano.news.config.AppUtils;

class MarketCheckThread extends Thread {

	final MainActivity activity;
	final Handler handler;

	MarketCheckThread(MainActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (AppUtils.isInstallByread("com.tencent.android.qqdownloader")) { // 腾讯应用宝
			handler.sendEmptyMessage(1);
		} else if (AppUtils.isInstallByread("com.xiaomi.market")) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(0);
		}
	}
}
