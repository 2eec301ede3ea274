/*
 * Shows the user agreement in a WebView under a fixed title bar, and the back button closes the
 * page. The page address comes from ApiUrls.getProtocol().
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.ApiUrls;

/**
 * 关于：用户协议页
 */
public class AboutProtocolActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_set_web);
		((TextView) findViewById(R.id.set_title_text)).setText(R.string.protocol_title);
		findViewById(R.id.set_title_back).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.set_web_view);
		// With a WebViewClient set, links clicked in the agreement load inside this WebView and
		// not in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ApiUrls.getProtocol());
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
