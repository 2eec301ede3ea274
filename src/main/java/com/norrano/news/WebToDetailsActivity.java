/*
 * Details page opened from a shared web page. After DetailsActivity's setup, it replaces the back
 * button's listener with WebToDetailsClickListener and sends one GET to the share-count address
 * for this news id. createHandler supplies a WebToDetailsHandler instead of the base handler.
 * reload shows the comments, and handleClick returns to the main screen.
 */
package com.norrano.news;

import android.os.Bundle;
import android.os.Handler;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

/**
 * 从分享出去的网页打开的新闻详情（额外参数 news，同 DetailsActivity）：打开时报一次回流，返回按钮回到主界面。
 */
public class WebToDetailsActivity extends DetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.details_back).setOnClickListener(new WebToDetailsClickListener(this));
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getShareCount(news.getId()),
				new WebToDetailsEmptyCallback(this));
	}

	@Override
	Handler createHandler() {
		return new WebToDetailsHandler(this);
	}

	void reload() {
		showComments();
	}

	void handleClick() {
		backToMain();
	}
}
