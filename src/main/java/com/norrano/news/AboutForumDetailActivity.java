/*
 * Shows the same post details as its parent, but routes messages through AboutForumDetailHandler,
 * whose handling replaces the parent's.
 */
package com.norrano.news;

import android.os.Handler;

/**
 * 相关帖子的详情：与 ForumDetailActivity 相同，只是发出跟帖后不跳到跟帖页。额外参数 news（ForumEntity）。
 */
public class AboutForumDetailActivity extends ForumDetailActivity {

	private final Handler aboutHandler = new AboutForumDetailHandler(this);

	@Override
	public Handler getHandler() {
		return aboutHandler;
	}
}
