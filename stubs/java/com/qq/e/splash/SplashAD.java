// Stand-in for the GDT ad SDK's splash ad (not served): no ad is fetched; it fails at once (onAdFailed on the
// main looper) so the launch page shows.
package com.qq.e.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {

    /** the error code a stand-in splash ad fails with: no ad */
    public static final int ERROR_NO_AD = 501;

    public SplashAD(Activity activity, ViewGroup container, String appId, String positionId,
            final SplashAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(ERROR_NO_AD);
            }
        });
    }
}
