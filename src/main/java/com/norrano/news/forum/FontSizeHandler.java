/*
 * Runs when the text size dialog reports back: it compares the level captured as the dialog opened
 * with the current AppConfig level and, only if they differ, applies the matching zoom and reloads
 * the article HTML.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.config.AppConfig;
import com.norrano.news.view.MyWebView;

/**
 * 字号改变后重新加载正文
 */
class FontSizeHandler extends Handler {
	final NewsDetailFragment host;
	final int fontSize;

	FontSizeHandler(NewsDetailFragment newsDetailFragment, int textSize) {
		host = newsDetailFragment;
		fontSize = textSize;
	}

	@Override
	public void handleMessage(Message msg) {
		// Example: the handler captured level 1 and AppConfig.textSizeLevel is 3 when the message
		// arrives, so zoom becomes 130 and the page reloads; a level still at 1 does nothing.
		if (fontSize != AppConfig.textSizeLevel) {
			host.webView.getSettings().setTextZoom(NewsDetailFragment.TEXT_ZOOMS[AppConfig.textSizeLevel]);
			host.webView.loadDataWithBaseURL(null, MyWebView.CONTENT_POLICY + host.newsContent
					.getWebContent(), "text/html", "utf-8", null);
		}
	}
}
