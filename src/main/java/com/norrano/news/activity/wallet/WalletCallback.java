/*
 * Handles both the wallet request and the exchange request. The exchange button is disabled while
 * either runs and enabled again on any answer. A reply must parse as JSON with "error" equal to
 * "0"; otherwise a toast shows load_error or the server's msg and nothing changes. On success it
 * fills the activity's views and list, then writes gold and integral into the shared UserInfo and
 * saves it to preferences.
 */
package com.norrano.news.activity.wallet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.bean.WalletExchangeItem;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

/**
 * Answer of the wallet and of an exchange (the same shape): shows gold, integral, money and the
 * exchange records, and keeps the user's new gold and integral.
 */
class WalletCallback extends RequestCallBack<String> {

	final WalletActivity activity;

	WalletCallback(WalletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		// Also runs for the first wallet load, so no exchange can start before that first answer.
		activity.exchangeButton.setEnabled(false);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.exchangeButton.setEnabled(true);
		ToastUtils.showText(AppApplication.getApp().getString(R.string.net_error));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.exchangeButton.setEnabled(true);
		JSONObject answer = null;
		try {
			// A body that isn't JSON either throws, which is caught here, or yields null; both end
			// in the load_error toast.
			answer = JSON.parseObject(responseInfo.result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (answer == null) {
			ToastUtils.showText(AppApplication.getApp().getString(R.string.load_error));
			return;
		}
		// Compared as a string; a missing "error" key gives null, which also counts as a failure.
		if (!"0".equals(answer.getString("error"))) {
			ToastUtils.showText(answer.getString("msg"));
			return;
		}
		activity.goldText.setText(answer.getString("gold"));
		activity.integralText.setText(answer.getString("integral"));
		// The money is shown with ".00" added, e.g. "12" becomes "12.00".
		activity.moneyText.setText(answer.getString("money") + ".00");
		// Cleared and then refilled, so the adapter shows exactly the records of the latest
		// answer.
		activity.items.clear();
		activity.items.addAll(JSON.parseArray(answer.getString("list"), WalletExchangeItem.class));
		activity.adapter.notifyDataSetChanged();
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		userInfo.setGold(answer.getString("gold"));
		userInfo.setIntegral(answer.getString("integral"));
		// The new gold and integral are saved to preferences, not just kept in memory.
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, null, false);
	}
}
