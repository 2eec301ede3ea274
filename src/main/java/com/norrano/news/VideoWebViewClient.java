/*
 * Keeps VideoWebActivity's navigation inside its own web view. When a page finishes, it hides the
 * loading views at once and the tip five seconds later through the activity's handler.
 */
package com.norrano.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoWebViewClient extends WebViewClient {
    final VideoWebActivity videoWebActivity;

    VideoWebViewClient(VideoWebActivity activity) {
        videoWebActivity = activity;
    }

    public void onPageFinished(WebView view, String url) {
        videoWebActivity.handler.sendEmptyMessage(0);
        videoWebActivity.handler.sendEmptyMessageDelayed(1, 5000L);
    }

    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {

    }

    /**
     * Returning true after loadUrl tells the WebView the URL was handled, so each link opens in
     * this same view.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        videoWebActivity.webView.loadUrl(url);
        return true;
    }
}
