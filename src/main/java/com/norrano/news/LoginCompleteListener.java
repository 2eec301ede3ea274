/*
 * Completes a login for LoginActivity. Success stores the user in AppApplication and navigates by
 * loginFrom; an error shows a toast and resets the stored login state.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.ToastUtils;

class LoginCompleteListener implements AuthListener {

	final LoginActivity activity;

	LoginCompleteListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String msg) {
		// A null or empty message falls back to the net_error string.
		ToastUtils.makeText(TextUtils.isEmpty(msg) ? activity.getString(R.string.net_error)
				: msg);

		AppApplication.getApp().setLogin(false);
		AppApplication.getApp().setUserInfo(null);
	}

	@Override
	public void onComplete(Bundle data) {
		AppApplication.getApp().setLogin(true);
		// The bundle key is useInfo; if it is missing, a null user is stored while login is still
		// set true.
		AppApplication.getApp().setUserInfo((UserInfo) data.getSerializable("useInfo"));

		// loginFrom 0 opens MainActivity without closing this screen; 1 sets result code 2 before
		// going back; any other value just goes back.
		if (activity.loginFrom == 0) {
			activity.startActivity(new Intent(activity, MainActivity.class));
		} else if (activity.loginFrom == 1) {
			Intent intent = new Intent(activity, MainActivity.class);
			activity.setResult(2, intent);
			activity.onBackPressed();
		} else {
			activity.onBackPressed();

		}
	}

	@Override
	public void onCancel() {
	}
}
