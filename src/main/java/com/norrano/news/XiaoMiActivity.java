/*
 * Shows a web page for the current user in a WebView, with a LoadView for errors. titleId,
 * createWebViewClient and pageUrl are package-level hooks, so a subclass can change the heading,
 * client and address while load and onClick stay shared. load clears loadFailed before each
 * request. The client receives this activity, so it can reach loadFailed, contentView and
 * loadingPage.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.view.LoadView;

/**
 * 小觅：登录用户的网页，页面加载成功后才显示，出错时点击错误页重新加载（LockDrawActivity 换了标题、网址和 WebViewClient）
 */
public class XiaoMiActivity extends BaseActivity implements View.OnClickListener {

	LoadView loadingPage;
	View contentView;
	boolean loadFailed;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_set_web);
		((TextView) findViewById(R.id.set_title_text)).setText(titleId());
		findViewById(R.id.set_title_back).setOnClickListener(this);
		loadingPage = (LoadView) findViewById(R.id.set_web_load_view);
		loadingPage.setErrorPageClickListener(this);
		webView = (WebView) findViewById(R.id.set_web_view);
		contentView = webView;
		// Starts invisible; this class never shows it again, so that is left to the WebViewClient.
		contentView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(createWebViewClient());
		load();
	}

	int titleId() {
		return R.string.xiaomi_title;
	}

	WebViewClient createWebViewClient() {
		return new XiaoMiWebViewClient(this);
	}

	String pageUrl(String uid) {
		return ApiUrls.getXiaoMi(uid);
	}

	void load() {
		loadFailed = false;
		// A logged-out user gets an empty uid, and the page is still requested.
		String uid = AppApplication.getApp().isLogin() ? AppApplication.getApp().getUserInfo().getId() : "";
		webView.loadUrl(pageUrl(uid));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.set_title_back) {
			finish();
		} else {
			// Every other click comes from the error page, so it retries the same address.
			load();
		}
	}
}
