/*
 * Reuses DetailsActivity for a pushed news item. It keeps the detail and comment fragments in
 * firstPage and secondPage, swaps in a CommentHandler, and routes the back button through
 * PushDetailsClickListener.
 */
package com.norrano.news;

import android.os.Bundle;
import android.os.Handler;

import com.norrano.news.forum.CommentFragment;
import com.norrano.news.forum.NewsDetailFragment;

/**
 * 推送打开的新闻详情（额外参数 news，同 DetailsActivity）：返回按钮回到主界面。
 */
public class PushDetailsActivity extends DetailsActivity {

	NewsDetailFragment firstPage;
	CommentFragment secondPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firstPage = detailFragment;
		secondPage = commentFragment;
		findViewById(R.id.details_back).setOnClickListener(new PushDetailsClickListener(this));
	}

	@Override
	Handler createHandler() {
		return new CommentHandler(this);
	}

	void refreshData() {
		showComments();
	}

	void onButtonClick() {
		backToMain();
	}
}
