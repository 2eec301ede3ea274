/*
 * Handles the server reply to a comment report sent by CommentAdapter2.reportComment and shows the
 * outcome in a toast. On success the comment id is stored in the local report table, which
 * reportComment checks to block a second report of the same comment. A network failure or an error
 * value other than "0" shows the failure toast; a reply that is not JSON only logs the exception.
 */
package com.norrano.news.adapter;

import android.database.DatabaseUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ReportCommentCallback extends RequestCallBack<String> {

	final CommentAdapter2 adapter;
	final String commentId;

	ReportCommentCallback(CommentAdapter2 adapter, String commentId) {
		this.adapter = adapter;
		this.commentId = commentId;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showText("提交失败,请稍后重试");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			// A missing "error" field defaults to "1", so it counts as failure.
			String errString = json.optString("error", "1");
			if (errString.equals("0")) {
				String sql = "insert into " + DatabaseConfig.TABLE_REPORT_COMMENT + " values(" + DatabaseUtils.sqlEscapeString(commentId) + ");";
				DbManager.getInstance().changeData(adapter.context, sql);
				ToastUtils.showText("提交成功");
			} else {
				ToastUtils.showText("提交失败,请稍后重试");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
