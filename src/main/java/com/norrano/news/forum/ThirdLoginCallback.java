/*
 * Handles the server's reply to a third-party login for MineFragment. The body is parsed as
 * UserInfo; an error field of "0" counts as success and hands the user over. Anything else,
 * including text that fails to parse, hides the progress dialog and shows the server's message or
 * a default one.
 */
package com.norrano.news.forum;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.ToastUtils;

/**
 * 第三方账号在服务器登录的应答：成功时把服务器的用户信息交给 MineFragment
 */
class ThirdLoginCallback extends RequestCallBack<String> {
	final MineFragment owner;

	ThirdLoginCallback(MineFragment mineFragment) {
		owner = mineFragment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		UserInfo userInfo = null;
		try {
			// A parse failure leaves userInfo null, which falls to the failure branch with the
			// default message.
			userInfo = JSON.parseObject(responseInfo.result, UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Comparison is by string, so a null error or any other value such as "1" counts as
		// failure.
		if (userInfo != null && "0".equals(userInfo.getError())) {
			owner.onLoginSuccess(userInfo);
		} else {
			owner.hintProgressDialog();
			ToastUtils.showText(userInfo != null && userInfo.getMsg() != null ? userInfo.getMsg()
					: AppApplication.getApp().getString(R.string.login_fail_prompt));
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On a network or HTTP failure the dialog is hidden and the generic error text is shown.
		owner.hintProgressDialog();
		ToastUtils.showText(AppApplication.getApp().getString(R.string.login_error));
	}
}
