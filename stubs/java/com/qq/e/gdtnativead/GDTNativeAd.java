// Stand-in for the GDT ad SDK's native-ad loader (not served): each load hands back, on the main looper, the
// asked number of plain placeholder ads (numbered title and description, no image); a load of none: onNoAd.
package com.qq.e.gdtnativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GDTNativeAd {

    public interface GDTNativeAdListener {

        void onAdLoaded(List<GDTNativeAdDataRef> ads);

        void onNoAd(int errorCode);
    }

    /** the error code of a load that asked for no ad */
    public static final int ERROR_NO_AD = 501;

    private static int loaded;

    private final String positionId;
    private final GDTNativeAdListener listener;

    public GDTNativeAd(Context context, String appId, String positionId, GDTNativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public void loadAd(int count) {
        final List<GDTNativeAdDataRef> ads = new ArrayList<GDTNativeAdDataRef>();
        synchronized (GDTNativeAd.class) {
            for (int i = 0; i < count; i++) {
                loaded++;
                ads.add(new GDTNativeAdDataRef("推广 " + loaded, "广告位 " + positionId + " 的占位广告", null));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onNoAd(ERROR_NO_AD);
                } else {
                    listener.onAdLoaded(ads);
                }
            }
        });
    }
}
