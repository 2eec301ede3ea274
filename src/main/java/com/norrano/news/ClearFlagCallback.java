/*
 * Marks the first-open flag false in the activity's config preferences once the request succeeds;
 * on failure the flag is left as it was.
 */
package com.norrano.news;

import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.config.AppConfig;

class ClearFlagCallback extends RequestCallBack<String> {

	final MainActivity activity;

	ClearFlagCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The response body is never read, so any success clears the flag.
		SharedPreferences.Editor editor = activity.configPreferences.edit();
		editor.putBoolean(AppConfig.firstOpenKey, false);
		editor.commit();
	}
}
