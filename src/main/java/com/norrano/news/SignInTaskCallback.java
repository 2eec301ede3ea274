/*
 * Applies a task-status reply to the signed-in user from SignInActivity. A MyTask with error "0"
 * raises the stored level and rank only when the server level is higher, showing the upgrade
 * dialog. It then updates score and gold, refreshes the score, gold, level-icon and tip views, and
 * saves UserInfo to shared preferences. Failures and other replies change nothing.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.MyTask;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.PrefUtils;

class SignInTaskCallback extends RequestCallBack<String> {
	final SignInActivity signInActivity;
	SignInTaskCallback(SignInActivity signInActivity){
		super();
		this.signInActivity=signInActivity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> myTaskResult) {
		MyTask task = null;
		try {
			task = JSON.parseObject(myTaskResult.result, MyTask.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (task != null && "0".equals(task.getError())) {
			// The stored level must be a numeric string here, because Integer.valueOf is not
			// guarded and a NumberFormatException would leave the method.
			if (task.getLevel() > Integer.valueOf(
					userInfo.getLevel()).intValue()) {
				userInfo.setLevel(String.valueOf(task
						.getLevel()));
				// The server level indexes cityNames directly, so it must lie within that array's
				// bounds.
				userInfo.setMilitaryRank(AppConfig.cityNames[task
						.getLevel()]);
				
				DialogUtils2.showUpgrade(signInActivity.context,
						AppApplication.getApp()
								.getUserInfo().getLevel());
			}
			userInfo.setIntegral(task.getScore());
			try {
				userInfo.setGold(String.valueOf(task
						.getGold()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			signInActivity.scoreText.setText("" + task.getScore());
			signInActivity.goldText.setText("" + task.getGold());

			// Levels start at 1, so level 1 maps to levelIconIds[0].
			signInActivity.levelIcon
					.setImageResource(AppConfig.levelIconIds[Integer.valueOf(userInfo.getLevel()).intValue()-1]);

			// The tip is built from two resource strings around the gold value just stored, e.g.
			// tip2 + "120" + tip3.
			signInActivity.tipText.setText(AppApplication.getApp().getString(R.string.task_list_signin_tip2)
					+ AppApplication.getApp().getUserInfo()
							.getGold()
					+ AppApplication.getApp().getString(R.string.task_list_signin_tip3));
			PrefUtils.saveUserInfo(PrefUtils
					.getSharePf(), AppApplication
					.getApp().getUserInfo(), null, false);
		}
	}

}
