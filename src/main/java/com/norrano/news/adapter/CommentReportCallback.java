/*
 * Handles the server reply to a report request for one comment. When the error field is "0", it
 * stores the id in the local report table and toasts the server's message; a failed request toasts
 * a report-failure string.
 */
package com.norrano.news.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CommentReportCallback extends RequestCallBack<String> {

	final CommentAdapter3 adapter;

	final String commentId;

	CommentReportCallback(CommentAdapter3 adapter, String commentId) {
		this.adapter = adapter;
		this.commentId = commentId;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			String result = responseInfo.result;
			JSONObject obj = new JSONObject(result);
			// A missing error key defaults to "1", so nothing is recorded.
			String error = obj.optString("error", "1");
			if (error.equals("0")) {
				// 1.数据库记录举报的动态ID
				String sql = "insert into " + DatabaseConfig.reportTable
						+ " values('" + commentId + "');";
				DbManager.getInstance().changeData(adapter.context, sql);
				// 2.提示
				String message = obj.optString("data", "");
				ToastUtils.makeText(message);
			}

		} catch (JSONException e) {
			// 解析失败
			e.printStackTrace();
		}
	}

	/**
	 * Nothing is stored on failure, so reportComment will send a report for the same comment again
	 * next time.
	 */
	@Override
	public void onFailure(HttpException exception, String msg) {
		ToastUtils.showText(adapter.context.getResources().getString(
				R.string.report_failure));
	}
}
