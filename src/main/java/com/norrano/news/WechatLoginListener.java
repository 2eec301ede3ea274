/*
 * Handles an authorization result for LoginActivity. Success passes the openid, avatar URL and
 * nickname to thirdPartyLogin under platform code 1; error or cancel closes loading and shows a
 * toast.
 */
package com.norrano.news;

import android.os.Bundle;
import android.text.TextUtils;

import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.ToastUtils;

class WechatLoginListener implements AuthListener {

	final LoginActivity activity;

	WechatLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String msg) {
		activity.dismissLoading();

		// A null or empty message falls back to authorize_fail.
		if (TextUtils.isEmpty(msg)) {
			msg = AppApplication.getApp().getString(R.string.authorize_fail);
		}
		ToastUtils.showText(msg);
	}

	@Override
	public void onComplete(Bundle data) {
		activity.thirdPartyLogin("1", data.getString("openid"),
				data.getString("headimgurl"),
				data.getString("nickname"));
	}

	@Override
	public void onCancel() {
		activity.dismissLoading();
		ToastUtils.showText(AppApplication.getApp().getString(R.string.authorize_fail));
	}
}
