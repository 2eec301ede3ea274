// Stand-in for the GDT ad SDK (not served): events of a splash ad.
package com.qq.e.splash;

public interface SplashAdListener {

    void onAdPresent();

    void onAdFailed(int errorCode);

    void onAdDismissed();
}
