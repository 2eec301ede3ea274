/*
 * Starts QQ login, stores and reloads the Sina Weibo token in the shared preferences, and
 * refreshes the logged-in user from the server. The Weibo expiry is stored as an absolute time in
 * milliseconds and turned back into remaining seconds on read, so a saved token survives restarts
 * until that moment. flushUserInfo reads the in-memory user from AppApplication and writes the
 * refreshed one back through PrefUtils.saveUserInfo, which also makes it the current user.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.tauth.Tencent;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.login.QqLogin;

/**
 * 登录相关：QQ 登录、新浪微博授权的保存与清除、从服务器刷新用户信息
 */
public class LoginHelper {

	private static final String KEY_SINA_UID = "sina_uid";
	private static final String KEY_SINA_TOKEN = "sina_access_token";
	private static final String KEY_SINA_EXPIRES = "sina_expires_time";

	/**
	 * QQ 登录；成功时 listener 收到 openid、headimgurl、nickname
	 */
	public static void loginByQQ(Activity activity, AuthListener listener) {
		Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", AppApplication.getApp());
		// QqLogin is given the listener, the Tencent instance and the activity.
		tencent.login(activity, "all", new QqLogin(listener, tencent, activity));
	}

	/** 保存新浪微博授权返回的 uid、access_token、expires_in（秒） */
	static void saveSinaAccessToken(Bundle values) {
		// A missing or non-numeric expires_in leaves 0, so the stored expiry equals the save time
		// and the next read finds the token expired.
		long expiresIn = 0;
		try {
			expiresIn = Long.parseLong(values.getString("expires_in"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: expires_in 7200 stores now plus 7,200,000 ms. commit writes synchronously, so a
		// read right after sees the new values.
		PrefUtils.getSharePf().edit()
				.putString(KEY_SINA_UID, values.getString("uid"))
				.putString(KEY_SINA_TOKEN, values.getString("access_token"))
				.putLong(KEY_SINA_EXPIRES, System.currentTimeMillis() + expiresIn * 1000L)
				.commit();
	}

	/** 保存的新浪微博授权；没有或已过期时返回 null */
	public static Oauth2AccessToken getSinaAccessToken() {
		SharedPreferences sp = PrefUtils.getSharePf();
		String token = sp.getString(KEY_SINA_TOKEN, null);
		if (TextUtils.isEmpty(token)) {
			return null;
		}
		Bundle values = new Bundle();
		values.putString("uid", sp.getString(KEY_SINA_UID, ""));
		values.putString("access_token", token);
		// Turns the stored absolute expiry back into remaining seconds. An expiry 3,600,000 ms
		// ahead gives 3600, and a past expiry gives a negative number.
		values.putString("expires_in",
				String.valueOf((sp.getLong(KEY_SINA_EXPIRES, 0) - System.currentTimeMillis()) / 1000L));
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		// Null is returned both when the SDK cannot build a token and when its validity check
		// fails.
		return accessToken != null && accessToken.isSessionValid() ? accessToken : null;
	}

	/** 清除新浪微博授权，下次分享重新授权 */
	public static void cleanAccessToken() {
		PrefUtils.getSharePf().edit().remove(KEY_SINA_UID).remove(KEY_SINA_TOKEN)
				.remove(KEY_SINA_EXPIRES).commit();
	}

	/**
	 * 从服务器刷新当前用户的信息并保存。force 为 false 时，本次启动已刷新过就不再请求。
	 * 页面已关闭时不再回调 listener
	 */
	public static void flushUserInfo(final Activity activity, boolean force, final AuthListener listener) {
		UserInfo current = AppApplication.getApp().getUserInfo();
		// Without a logged-in user id nothing is requested, and the listener gets an error with no
		// message, with no activity check.
		if (current == null || TextUtils.isEmpty(current.getId())) {
			if (listener != null) {
				listener.onError(null);
			}
			return;
		}
		// isFlush is set true after a successful refresh and reset to false whenever
		// PrefUtils.getUserInfo reads the saved user. So this skip holds only until the user is
		// read again.
		if (!force && current.isFlush()) {
			if (listener != null) {
				listener.onComplete(new Bundle());
			}
			return;
		}
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getUserInfo(current.getId()),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UserInfo userInfo = null;
						try {
							userInfo = JSON.parseObject(responseInfo.result, UserInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Success needs an error field of exactly "0". The new data is saved and
						// made current before the activity check, so it is stored even if the page
						// has closed; only the callback is skipped.
						boolean ok = userInfo != null && "0".equals(userInfo.getError());
						if (ok) {
							userInfo.setFlush(true);
							PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, null, true);
						}
						if (listener == null || activity == null || activity.isFinishing()) {
							return;
						}
						if (ok) {
							listener.onComplete(new Bundle());
						} else {
							listener.onError(userInfo == null ? null : userInfo.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (listener != null && activity != null && !activity.isFinishing()) {
							listener.onError(null);
						}
					}
				});
	}
}
