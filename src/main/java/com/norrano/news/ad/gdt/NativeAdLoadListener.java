/*
 * Receives the result of one loadNativeAd request, once per request.
 */
package com.norrano.news.ad.gdt;

import com.qq.e.gdtnativead.GDTNativeAdDataRef;

/**
 * 单条广点通原生广告的加载结果：isLoadAd 为 false 时 data 为 null
 */
public interface NativeAdLoadListener {

	void onNativeAdLoad(GDTNativeAdDataRef data, boolean isLoadAd);
}
