/*
 * Handles the reply to the daily sign-in request for SignInActivity. onStart opens the sign
 * dialog, and a failure cancels it with a network toast. A reply parsed into SignInfo with error
 * "0" closes the dialog and applies any level upgrade. It then copies nowTime, gold and score into
 * the app-wide UserInfo, adds nowTime to the sign dates, marks the user signed in and increases
 * the streak. Finally it saves everything, refreshes the screen and calls onSignedIn; any other
 * reply cancels the dialog and shows a retry toast.
 */
package com.norrano.news;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.SignInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

class SignInInfoCallback extends RequestCallBack<String> {
	final SignInActivity signInActivity;
	SignInInfoCallback(SignInActivity signInActivity){
		super();
		this.signInActivity=signInActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showText(signInActivity.getResources()
				.getString(R.string.network_unuse));
		signInActivity.signDialog.cancel();
	}

	@Override
	public void onStart() {

		signInActivity.showSignDialog();

	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		try {
			// A parse failure clears signInfo, so the check below never sees an earlier
			// response.
			signInActivity.signInfo = JSONObject.parseObject(result.result,
					SignInfo.class);
		} catch (JSONException e) {
			e.printStackTrace();
			signInActivity.signInfo = null;
		}
		if (signInActivity.signInfo != null
				&& "0".equals(signInActivity.signInfo.getError())) {

			signInActivity.signDialog.dismiss();
			if ("1".equals(signInActivity.signInfo.getIs_upgrade())) {
				AppApplication.getApp().getUserInfo()
						.setLevel(signInActivity.signInfo.getLevel());
				try {

					// The level string is used as an index, so level "3" reads cityNames[3]. A
					// non-numeric level throws NumberFormatException, which is swallowed; the
					// level has then already been updated but the rank has not.
					AppApplication.getApp().getUserInfo()
							.setMilitaryRank(AppConfig.cityNames[Integer.valueOf(signInActivity.signInfo.getLevel())]);
				} catch (NumberFormatException e) {
					if (signInActivity.debug) {
						e.printStackTrace();
					}
				}

				DialogUtils2.showUpgrade(signInActivity.context,
						signInActivity.signInfo.getLevel());

			}
		    signInActivity.nowTime = signInActivity.signInfo.getNowTime();
			// signedDays is only defaulted to "0" when empty; it is not read elsewhere in this
			// callback.
			if (TextUtils.isEmpty(signInActivity.signedDays)) {

				signInActivity.signedDays = "0";

			}

			AppApplication.getApp().getUserInfo()
					.setGold(signInActivity.signInfo.getGold_count());

			AppApplication.getApp().getUserInfo().getSignDate()
					.add(signInActivity.nowTime);// 添加当前时间

			AppApplication.getApp().getUserInfo().setSignIn("true");

			AppApplication.getApp().getUserInfo()
					.setIntegral(signInActivity.signInfo.getScore_count());
			// 设置为连续签到的天数
			AppApplication.getApp().getUserInfo()
					.setKeepDays(String.valueOf(signInActivity.keepDays + 1));

			PrefUtils.saveUserInfo(PrefUtils.getSharePf(), AppApplication
					.getApp().getUserInfo(), null, false);// 更改共享参数中的内容

			signInActivity.refreshSignState();
			ToastUtils.makeText(signInActivity.getResources()
					.getString(R.string.signin_success_add_gold));

			signInActivity.onSignedIn();

		} else {
			// The dialog is cancelled only while the activity is not finishing, so a closing
			// activity's window is left alone.
			if (!signInActivity.isFinishing()) {
			  signInActivity.signDialog.cancel();
			}
			ToastUtils.showText(signInActivity.getResources()
					.getString(R.string.is_error_more_again));

		}
	}

}
