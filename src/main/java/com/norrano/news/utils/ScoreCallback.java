/*
 * Mutates the UserInfo held by AppApplication in place, then saves it with login false. The
 * in-memory user and the saved copy end up the same without the login state being set again.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.MyTask;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;

/**
 * Answer to the share score request of ShareUtils.addIn: the share itself has gone out, so the
 * success toast shows either way; a reward (error "0") updates level, score and gold and is saved.
 */
final class ScoreCallback extends RequestCallBack<String> {
	final Context context;

	ScoreCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		ToastUtils.makeText(R.drawable.ic_toast_good, AppApplication.getApp()
				.getString(R.string.share_news));
		MyTask mt = null;
		try {
			mt = JSON.parseObject(responseInfo.result, MyTask.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// An unparseable body, a non-zero error or no logged-in user stops after the toast with
		// nothing changed.
		if (mt == null || !"0".equals(mt.getError()) || userInfo == null) {
			return;
		}
		// The level only rises; the server level indexes cityNames directly.
		if (mt.getLevel() > Integer.valueOf(userInfo.getLevel()).intValue()) {
			// Example: stored level "3" and server level 4 set the level to "4" and the rank to
			// cityNames[4]. An equal or lower server level changes neither.
			userInfo.setLevel(String.valueOf(mt.getLevel()));
			userInfo.setMilitaryRank(AppConfig.cityNames[mt.getLevel()]);
			// The upgrade dialog needs an Activity; any other Context updates the data without
			// showing it.
			if (context instanceof Activity) {
				DialogUtils2.showUpgrade((Activity) context, userInfo.getLevel());
			}
		}
		// Score and gold take the server values whenever the reward succeeded, whether or not the
		// level rose.
		userInfo.setIntegral(mt.getScore());
		userInfo.setGold(String.valueOf(mt.getGold()));
		// login false saves without calling setUserInfo again; the object saved is the one already
		// held in memory.
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, null, false);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failed score request shows the same toast and leaves the user data untouched.
		ToastUtils.makeText(R.drawable.ic_toast_good, AppApplication.getApp()
				.getString(R.string.share_news));
	}
}
