/*
 * Reads the active network from ConnectivityManager to report whether one is connected, whether it
 * is WiFi, and whether images should load.
 */
package com.norrano.news.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;

/**
 * 网络状态
 */
public class NetworkUtils {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) AppApplication.getApp()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	/** 0 无网络，1 WiFi，2 其他网络 */
	public static int getNetworkType() {
		if (!isNetworkAvailable()) {
			return NETWORK_NONE;
		}
		// Any connected type other than WiFi, such as cellular or Ethernet, counts as
		// NETWORK_MOBILE.
		return getActiveNetwork().getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI
				: NETWORK_MOBILE;
	}

	/** 无图模式下只在 WiFi 中加载图片 */
	public static boolean isLoadImage() {
		boolean noImage = AppApplication.getApp().getAppConfigFile()
				.getBoolean(AppConfig.summaryModeKey, false);
		// Images load whenever the no-image setting is off. With it on they load only on WiFi, so
		// no-image mode on mobile data returns false.
		return !noImage || getNetworkType() == NETWORK_WIFI;
	}
}
