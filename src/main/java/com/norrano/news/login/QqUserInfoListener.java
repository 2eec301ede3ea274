/*
 * Second step of a QQ login: parses the user-info response and reports to the QqLogin's
 * loginCallBack. Success needs ret 0 and a non-empty open id on the token; it then delivers a
 * Bundle with keys "openid", "headimgurl" and "nickname". Every other outcome becomes
 * onError(null).
 */
package com.norrano.news.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {

	final QqLogin login;
	final QQToken qqToken;

	QqUserInfoListener(QqLogin qqLogin, QQToken qqToken) {
		this.login = qqLogin;
		this.qqToken = qqToken;
	}

	@Override
	public void onError(UiError error) {
		if (login.loginCallBack != null) {
			login.loginCallBack.onError(null);
		}
	}

	@Override
	public void onComplete(Object response) {
		int ret = -1;
		String headUrl = null;
		String nickName = null;
		try {
			JSONObject jo = new JSONObject(response.toString());
			// optInt defaults to -1, so a missing "ret" counts as failure. optString gives "" for
			// missing head URL or nickname, which are passed on as they are.
			ret = jo.optInt("ret", -1);
			headUrl = jo.optString("figureurl_qq_2");
			nickName = jo.optString("nickname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 0 成功，非0失败
		if (ret == 0 && !TextUtils.isEmpty(qqToken.getOpenId())) {
			Bundle bundle = new Bundle();
			bundle.putString("openid", qqToken.getOpenId());
			bundle.putString("headimgurl", headUrl);
			bundle.putString("nickname", nickName);
			if (login.loginCallBack != null) {
				login.loginCallBack.onComplete(bundle);
			}
		} else {
			if (login.loginCallBack != null) {
				login.loginCallBack.onError(null);
			}
		}
	}

	@Override
	public void onCancel() {
		if (login.loginCallBack != null) {
			login.loginCallBack.onCancel();
		}
	}
}
