/*
 * Wraps one GDTNativeAd position and acts as its listener. loadNativeAdList fills the ads queue
 * for later getNativeAd calls. loadNativeAd stores a one-shot listener, and the next onAdLoaded or
 * onNoAd hands it the head of the queue or null, then clears it. Only one waiting listener is
 * held; a second loadNativeAd before the answer replaces the first.
 */
package com.norrano.news.ad.gdt;

import android.content.Context;

import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.LinkedList;
import java.util.List;

/**
 * 一个广告位的广点通原生广告：加载到的广告排进队列，列表逐条取用。
 * loadNativeAd 等到的第一条直接交给它的监听，其余的排队。
 */
public class GdtNativeAdManager implements GDTNativeAd.GDTNativeAdListener {

	private static final String APP_ID = "YOUR_GDT_APP_ID";

	private final GDTNativeAd nativeAd;
	private final LinkedList<GDTNativeAdDataRef> ads = new LinkedList<GDTNativeAdDataRef>();
	private NativeAdLoadListener loadListener;

	public GdtNativeAdManager(Context context, String posId) {
		nativeAd = new GDTNativeAd(context, APP_ID, posId, this);
	}

	public void loadNativeAdList(int count) {
		nativeAd.loadAd(count);
	}

	/** 加载一条广告交给 listener */
	public void loadNativeAd(NativeAdLoadListener listener) {
		loadListener = listener;
		nativeAd.loadAd(1);
	}

	public int getNativeAdSize() {
		return ads.size();
	}

	/** 取出队首的广告，队列空时为 null */
	public GDTNativeAdDataRef getNativeAd() {
		return ads.poll();
	}

	@Override
	public void onAdLoaded(List<GDTNativeAdDataRef> loaded) {
		// New ads join the end of the queue, so a waiting listener gets the oldest queued ad. E.g.
		// with 2 ads already queued and 1 newly loaded, the listener gets the first of the 2.
		ads.addAll(loaded);
		if (loadListener != null) {
			NativeAdLoadListener listener = loadListener;
			// Cleared before the call, so the listener fires only once, even if it starts another
			// load.
			loadListener = null;
			listener.onNativeAdLoad(ads.poll(), true);
		}
	}

	@Override
	public void onNoAd(int errorCode) {
		if (loadListener != null) {
			NativeAdLoadListener listener = loadListener;
			loadListener = null;
			// Ads already queued stay in place; the listener gets only null and false.
			listener.onNativeAdLoad(null, false);
		}
	}
}
