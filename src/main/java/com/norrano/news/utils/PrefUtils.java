/*
 * Wraps the private preference file that holds the logged-in user as JSON, the login account and
 * boolean flags. saveUserInfo and getUserInfo are its write and read pair. Saving with login true
 * also updates the in-memory user and login state in AppApplication.
 */
package com.norrano.news.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;

/**
 * 应用的共享参数（"useInfo"）：登录状态、用户信息和各种标记
 */
public class PrefUtils {

	private static final String PREF_NAME = "useInfo";
	private static final String KEY_USER_INFO = "user_info";
	private static final String KEY_ACCOUNT = "account";

	public static SharedPreferences getSharePf() {
		return AppApplication.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getSharePf(String key, boolean defValue) {
		return getSharePf().getBoolean(key, defValue);
	}

	public static void saveSharePf(String key, boolean value) {
		// commit writes synchronously, so any read that follows sees the value.
		getSharePf().edit().putBoolean(key, value).commit();
	}

	/**
	 * 第一次读到 key（取 defValue）时返回它，并记下 false，之后都返回 false
	 */
	public static boolean getIsFirstByPamars(SharedPreferences sp, String key, boolean defValue) {
		// Example: an unseen key with defValue true returns true and stores false, so every later
		// call returns false. With defValue false nothing is written.
		boolean first = sp.getBoolean(key, defValue);
		if (first) {
			sp.edit().putBoolean(key, false).commit();
		}
		return first;
	}

	/**
	 * 保存用户信息
	 *
	 * @param account 登录用的账号，非空时一并保存
	 * @param login   true 时同时设为当前登录的用户
	 */
	public static void saveUserInfo(SharedPreferences sp, UserInfo userInfo, String account, boolean login) {
		if (userInfo == null) {
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(KEY_USER_INFO, JSON.toJSONString(userInfo));
		// A null account keeps whatever account was saved before.
		if (account != null) {
			editor.putString(KEY_ACCOUNT, account);
		}
		editor.commit();
		if (login) {
			AppApplication.getApp().setUserInfo(userInfo);
			AppApplication.getApp().setLogin(true);
		}
	}

	/**
	 * 读出保存的用户信息，没有时返回 null。本次启动还没刷新过，所以 flush 为 false
	 */
	public static UserInfo getUserInfo(SharedPreferences sp) {
		String json = sp.getString(KEY_USER_INFO, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		UserInfo userInfo = null;
		try {
			// Corrupt JSON is printed and treated as no saved user.
			userInfo = JSON.parseObject(json, UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userInfo != null) {
			userInfo.setFlush(false);
		}
		return userInfo;
	}
}
