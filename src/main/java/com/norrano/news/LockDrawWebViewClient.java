/*
 * Switches LockDrawActivity's load view between its loading, error and success pages as the web
 * page loads. activity.loadError carries errors from onReceivedError to onPageFinished.
 */
package com.norrano.news;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LockDrawWebViewClient extends WebViewClient {

	final LockDrawActivity activity;

	LockDrawWebViewClient(LockDrawActivity activity) {
		this.activity = activity;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.loadView.showLoadPage();
		super.onPageStarted(view, url, favicon);
	}

	public void onPageFinished(WebView view, String url) {
		// The flag is read here but not cleared; once it is true, each later finish shows the
		// error page until the activity resets it.
		if (activity.loadError) {
			activity.loadView.showErrorPage();
		} else {
			activity.loadView.showSuccess();
			activity.contentView.setVisibility(View.VISIBLE);
		}
		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		activity.loadError = true;
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
