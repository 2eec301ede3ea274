/*
 * Controls navigation in the article web view. Any link tap hides the bottom bar and stops scroll
 * tracking. Non-http schemes are sent to other apps through a VIEW intent, and http links load in
 * place without the image bridge. When a page finishes loading, and while loaded is false, it
 * shows related news, injects the image script, turns on network images and posts message 1 after
 * 500 ms. On a load error the view goes back one page.
 */
package com.norrano.news.forum;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewsWebViewClient extends WebViewClient {

	final NewsDetailFragment fragment;
	
	NewsWebViewClient(NewsDetailFragment parent) {
		fragment = parent;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		fragment.contentShown = false;
		fragment.webView.setOnMyScrollListener(null);
		fragment.bottomLayout.setVisibility(View.GONE);
		String prefix;
		try {
			// A URL shorter than four characters throws here, and returning false leaves it to the
			// web view.
			prefix = url.substring(0, 4);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// non-http schemes are handed to other apps
		if (!TextUtils.isEmpty(prefix) && !prefix.equals("http")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(url));
			try {
				fragment.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The bridge is removed so that pages reached through links can no longer call
			// imagelistner.
			view.removeJavascriptInterface("imagelistner");
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Once fragment.loaded is true, later page loads skip this setup.
		if (!fragment.loaded) {
			super.onPageFinished(view, url);
			fragment.showAboutNews();
			fragment.injectImageScript();
			view.getSettings().setBlockNetworkImage(false);
			fragment.handler.sendEmptyMessageDelayed(1,
					500);
		}
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.goBack();
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
