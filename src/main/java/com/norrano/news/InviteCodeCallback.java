/*
 * Drives InviteActivity's invite-code area through one request: onStart shows the progress view
 * and locks the invite button, and each outcome hides progress and shows a text. The button is
 * enabled again only when the server returns a non-empty verify_code.
 */
package com.norrano.news;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class InviteCodeCallback extends RequestCallBack<String> {

	final InviteActivity activity;

	InviteCodeCallback(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressView.setVisibility(View.VISIBLE);
		activity.codeText.setVisibility(View.GONE);
		// Failure and every branch without a code leave the button disabled.
		activity.inviteButton.setEnabled(false);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.progressView.setVisibility(View.GONE);
		activity.codeText.setVisibility(View.VISIBLE);
		activity.codeText.setText(AppApplication.getApp().getString(R.string.load_error));
		// The toast reports the network failure while the code text shows the generic load error.
		ToastUtils.showText(AppApplication.getApp().getString(R.string.net_error));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.progressView.setVisibility(View.GONE);
		activity.codeText.setVisibility(View.VISIBLE);
		try {
			JSONObject jsonObject = new JSONObject(responseInfo.result);
			if ("0".equals(jsonObject.getString("error"))) {
				// getString throws JSONException when verify_code is absent, which the catch turns
				// into the invite_error text; a present but empty value shows the no-code message
				// instead.
				String code = jsonObject.getString("verify_code");
				if (code != null && !"".equals(code)) {
					activity.codeText.setText(code);
					activity.codeText.setEnabled(false);
					activity.inviteButton.setEnabled(true);
					activity.inviteButton.setBackgroundResource(R.drawable.bg_invite_friend_detail);
				} else {
					activity.codeText.setText(AppApplication.getApp().getString(R.string.invite_friend_zwzcyqm));
				}
			} else {
				activity.codeText.setText(AppApplication.getApp().getString(R.string.load_error));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.codeText.setText(AppApplication.getApp().getString(R.string.invite_error));
		}
	}
}
