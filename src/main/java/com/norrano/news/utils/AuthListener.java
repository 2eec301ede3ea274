/*
 * Callback contract through which the login helpers report success, failure or cancellation.
 */
package com.norrano.news.utils;

import android.os.Bundle;

/**
 * 登录/授权结果回调
 */
public interface AuthListener {

	/** 成功；values 带 openid、headimgurl、nickname 等 */
	void onComplete(Bundle values);

	/** 失败；msg 可为空 */
	void onError(String msg);

	void onCancel();
}
