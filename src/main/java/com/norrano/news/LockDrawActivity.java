/*
 * Opens the lucky-draw web page through XiaoMiActivity, giving it the title, the URL for a user id
 * and a LockDrawWebViewClient that shares loadView and loadError with this activity.
 */
package com.norrano.news;

import android.webkit.WebViewClient;

import com.norrano.news.config.ApiUrls;
import com.norrano.news.view.LoadView;

/**
 * 抽奖活动页（登录时带上用户），页面加载成功后才显示，出错时点击错误页重新加载
 */
public class LockDrawActivity extends XiaoMiActivity {

	/** LockDrawWebViewClient 读写的加载层和出错标记 */
	LoadView loadView;
	boolean loadError;

	@Override
	int titleId() {
		return R.string.lock_draw_title;
	}

	@Override
	WebViewClient createWebViewClient() {
		loadView = loadingPage;
		return new LockDrawWebViewClient(this);
	}

	@Override
	String pageUrl(String uid) {
		return ApiUrls.getLockDraw(uid);
	}

	@Override
	void load() {
		// Cleared before each load so an earlier error doesn't hide a page that now loads.
		loadError = false;
		super.load();
	}
}
