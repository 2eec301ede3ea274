/*
 * Sends a laud or stamp vote for the post. onStart applies the vote to the screen before any
 * response arrives. If the server's error field is "0", the vote is stored in the laud table with
 * the post tid and laudState so LaudCallback2 can restore it. Any other outcome only shows a
 * failure toast.
 */
package com.norrano.news.forum;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCallback extends RequestCallBack<String> {

	final ForumDetailFragment detail;
	final TextView countView;

	LikeCallback(ForumDetailFragment detail, TextView countView) {
		this.detail = detail;
		this.countView = countView;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		ToastUtils.showText(AppApplication.getApp().getString(R.string.laud_failure));
	}

	@Override
	public void onStart() {
		Drawable drawable;
		// The tapped view's id tells the vote type: the laud view means state 0, and any other
		// view means stamp, state 1.
		if (countView.getId() == detail.laudText.getId()) {
			//察叭
			detail.laudState = 0;
			drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.cab_icon);
		} else {//围观
			detail.laudState = 1;
			drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.stamp_icon);
		}
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		countView.setCompoundDrawables(drawable, null, null, null);
		// The displayed text must be numeric: "5" becomes "6", while non-numeric text throws
		// NumberFormatException.
		countView.setText("" + (Integer.parseInt(countView.getText().toString()) + 1));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String state;
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			state = json.getString("error");
		} catch (JSONException error) {
			error.printStackTrace();
			// An unparseable body or a missing error field is treated as a failure.
			state = "1";
		}
		if (state.equals("0")) {
			//点赞成功
			DbManager dbManager = DbManager.getInstance();
			long tid;
			try {
				// A tid that is not a number skips the insert with no message to the user.
				tid = Long.parseLong(String.valueOf(detail.forum.getTid()).trim());
			} catch (NumberFormatException error) {
				error.printStackTrace();
				return;
			}
			String sql = "insert into " + DatabaseConfig.laudTable + " values (" + tid + ",'"
					+ String.valueOf(detail.laudState) + "')";
			dbManager.changeData(detail.activity, sql);
		} else {
			ToastUtils.showText(AppApplication.getApp().getString(R.string.laud_failure));
		}
	}
}
