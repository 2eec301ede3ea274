/*
 * Opens an app store page chosen by the message code and records in the config preferences whether
 * a store opened. Codes 1 and 2 target a specific store activity and fall back to the generic
 * market link if it cannot start; code 0 uses only the generic link.
 */
package com.norrano.news;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ToastUtils;

/**
 * 处理跳转到应用市场
 * 
 */
class MarketJumpHandler extends Handler {

	final MainActivity activity;

	MarketJumpHandler(MainActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		Intent intent = new Intent();
		switch (msg.what) {
		case 0: // 通用市场链接
			Uri uri = Uri.parse("market://details?id="
					+ AppApplication.getApp().getPackageName());
			intent = new Intent(Intent.ACTION_VIEW, uri);
			break;

		case 1: // 腾讯应用宝
			intent.setAction(Intent.ACTION_VIEW);
			intent.setPackage(AppApplication.getApp().getPackageName());
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// This link uses a fixed package id rather than getPackageName.
			intent.setData(Uri.parse("market://details?id="
					+ "com.miercnnew.app"));
			intent.setClassName("com.tencent.android.qqdownloader",
					"com.tencent.assistant.link.LinkProxyActivity");
			break;

		case 2: // 小米市场
			intent.setAction(Intent.ACTION_VIEW);
			intent.setPackage(AppApplication.getApp().getPackageName());
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setData(Uri.parse("market://details?id="
					+ AppApplication.getApp().getPackageName()));
			intent.setClassName("com.xiaomi.market",
					"com.xiaomi.market.ui.AppDetailActivity");
			break;
		}

		boolean success = true;
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			// For code 0 the generic link has already failed, so there is no retry and no toast;
			// only a failed fallback shows market_not_found.
			if (msg.what != 0) {
				Uri uri = Uri.parse("market://details?id="
						+ AppApplication.getApp().getPackageName());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					activity.startActivity(intent);
				} catch (Exception ex) {
					ToastUtils.showText(AppApplication.getApp().getString(R.string.market_not_found));
					ex.printStackTrace();
					success = false;
				}
			} else {
				success = false;
			}
		}

		// toMarketKey is written on every path; it is true when either attempt started an
		// activity.
		SharedPreferences.Editor editor = activity.configPreferences.edit();
		editor.putBoolean(AppConfig.toMarketKey, success);
		editor.commit();
	}
}
