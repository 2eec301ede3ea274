/*
 * After the default handling, sends message 0 to MallDetailActivity's handler when a web page
 * finishes loading.
 */
package com.norrano.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MallDetailWebViewClient extends WebViewClient {

	final MallDetailActivity activity;

	MallDetailWebViewClient(MallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.handler.sendEmptyMessage(0);
	}
}
