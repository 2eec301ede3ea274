/*
 * Hands a successfully loaded native ad to GDTNativeView2. When data is null or the load flag is
 * false, it only writes a log line.
 */
package com.norrano.news.view;

import com.lidroid.xutils.BitmapUtils;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.norrano.news.ad.gdt.NativeAdLoadListener;
import com.norrano.news.utils.LogUtils;

class GDTNativeLoadCallback2 implements NativeAdLoadListener {

	final GDTNativeView2 view;
	final BitmapUtils bitmapUtils;

	GDTNativeLoadCallback2(GDTNativeView2 view,BitmapUtils bitmapUtils) {
		this.view = view;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public void onNativeAdLoad(GDTNativeAdDataRef data, boolean isLoadAd) {
		if (data != null && isLoadAd) {
			// The BitmapUtils given at construction is passed along with the ad data.
			view.setNativeAd(data,bitmapUtils);
		}else{
			// No retry and no view update happen here on failure.
			LogUtils.log("dev", "loadOneAd");
		}
	}
}
