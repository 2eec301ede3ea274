/*
 * Turns an OAuth token result into a LoginActivity third-party login under code 2, using the uid,
 * icon and nickname extras from the bundle.
 */
package com.norrano.news;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.ToastUtils;

class WeiboLoginListener implements AuthListener {

	final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String msg) {
		activity.dismissLoading();
		if (TextUtils.isEmpty(msg)) {
			// Unlike the other messages here, this fallback is a fixed string rather than a
			// resource.
			msg = "登录失败";
		}
		ToastUtils.showText(msg);
	}

	@Override
	public void onComplete(Bundle data) {
		Oauth2AccessToken oauth2AccessToken = Oauth2AccessToken
				.parseAccessToken(data);

		// Only a valid session continues to login; otherwise loading closes and authorize_fail is
		// shown.
		if (oauth2AccessToken.isSessionValid()) {
			activity.thirdPartyLogin("2", data.getString("uid"),
					data.getString("com.sina.weibo.intent.extra.USER_ICON"),
					data.getString("com.sina.weibo.intent.extra.NICK_NAME"));
		} else {
			activity.dismissLoading();
			ToastUtils.showText(AppApplication.getApp().getString(R.string.authorize_fail));
		}
	}

	@Override
	public void onCancel() {
		// Unlike onError, a cancel closes loading without a toast.
		activity.dismissLoading();
	}
}
