/*
 * Keeps the post page inside the web view from navigating anywhere. When the page finishes, it
 * sends message 0 to ContentHandler, wires the anchor icon, asks the host activity to update its
 * UI and injects the image script.
 */
package com.norrano.news.forum;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norrano.news.R;
import com.norrano.news.callback.CommentHost;

class DetailWebViewClient extends WebViewClient {

	final ForumDetailFragment detail;

	DetailWebViewClient(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true cancels every link navigation, so the view only ever shows the HTML
		// loaded by ContentLoadCallback.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		detail.handler.sendEmptyMessage(0);
		//锚点
		detail.activity.findViewById(R.id.anchor_icon).setOnClickListener(detail);
		detail.anchorView = (ImageView) detail.activity.findViewById(R.id.anchor_icon);
		((CommentHost)detail.activity).changeUI();
		//解析HTML并找到所有的图片链接打入JS中
		detail.hookImages();
		// Network image loading is switched on only after the image script has been injected.
		view.getSettings().setBlockNetworkImage(false);
	}
}
