/*
 * Passes a native ad to GDTNativeView1 only when data is non-null and the load flag is true.
 * Otherwise the view is left untouched.
 */
package com.norrano.news.view;

import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.norrano.news.ad.gdt.NativeAdLoadListener;

class GDTNativeLoadCallback implements NativeAdLoadListener {

	final GDTNativeView1 view;

	GDTNativeLoadCallback(GDTNativeView1 view) {
		this.view = view;
	}

	@Override
	public void onNativeAdLoad(GDTNativeAdDataRef data, boolean isLoadAd) {
		if (data != null && isLoadAd) {
			view.setNativeAd(data);
		}
	}
}
