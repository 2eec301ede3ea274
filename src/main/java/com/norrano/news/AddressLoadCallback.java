/*
 * Fills the AddressActivity form from a JSON response and hides its loading view on each outcome.
 * Only a non-empty name counts as a saved address and triggers onAddressLoaded.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONObject;

class AddressLoadCallback extends RequestCallBack<String> {

	final AddressActivity activity;

	AddressLoadCallback(AddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.makeText("没有可用的网络");
		activity.dismissLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissLoading();
		try {
			JSONObject obj = new JSONObject(responseInfo.result);
			// A missing error key throws here, and the catch only logs it, so the fields keep
			// their values. An error of 0 with an empty name also changes nothing. Any other error
			// clears all three fields.
			if (obj.getString("error").equals("0")) {
				if (!obj.optString("name", "").equals("")) {
					activity.nameEdit.setText(obj.optString("name", ""));
					activity.telEdit.setText(obj.optString("tel", ""));
					activity.addressEdit.setText(obj.optString("address", ""));
					activity.onAddressLoaded();
				}
			} else {
				activity.nameEdit.setText("");
				activity.telEdit.setText("");
				activity.addressEdit.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
