/*
 * Callback for the user-info refresh started by refreshUserInfo. Errors and cancellation are
 * ignored, and completion calls showOrHintUseLayout on the activity only when fragment.activity is
 * set.
 */
package com.norrano.news.forum;

import android.os.Bundle;

import com.norrano.news.utils.AuthListener;

/** 登陆成功后 刷新用户信息接口回调 */
class UserInfoFlushListener implements AuthListener {

	final NewsListFragment fragment;

	UserInfoFlushListener(NewsListFragment f) {
		this.fragment = f;
	}

	@Override
	public void onError(String msg) {
	}

	@Override
	public void onComplete(Bundle args) {
		if (fragment.activity != null) {
			fragment.activity.showOrHintUseLayout();
		}
	}

	@Override
	public void onCancel() {

	}

}
