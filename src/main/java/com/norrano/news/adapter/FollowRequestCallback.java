/*
 * Handles the response to one follow or unfollow request started by FollowAdapter.followUser,
 * holding the item and the follow button it concerns. On success it flips the item's followState
 * in place and repaints the button. In every case it hides the loading dialog, and it shows a
 * failure toast when the request fails or the reply is not a success.
 */
package com.norrano.news.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FollowRequestCallback extends RequestCallBack<String> {
	final FollowAdapter adapter;
	final FollowItem item;
	final View itemView;

	FollowRequestCallback(FollowAdapter adapter, FollowItem item,
			View itemView) {
		super();
		this.adapter = adapter;
		this.item = item;
		this.itemView = itemView;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showText(adapter.context
				.getString(R.string.load_failure_message));
		adapter.showLoading(false);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		boolean success = false;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject object = new JSONObject(result);
				// error 为 0 表示成功
				boolean succ = object.optInt("error") == 0 ? true : false;

				if (succ) {
					success = true;
					// Toggles between paired states; for example, 2 becomes 3 and 3 becomes 2,
					// while 4 and any other value stay as they are.
					switch (item.followState) {
					case 0:
						item.followState = 1;
						break;
					case 1:
						item.followState = 0;
						break;
					case 2:
						item.followState = 3;
						break;
					case 3:
						item.followState = 2;
						break;
					}
					adapter.applyStateBackground(itemView, item.followState);
				}
			} catch (JSONException e) {
				success = false;
			}
		}
		adapter.showLoading(false);

		if (!success) {
			ToastUtils.showText(adapter.context
					.getString(R.string.load_failure_message));
		}
	}
}
