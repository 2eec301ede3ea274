/*
 * Handles the server reply to one laud request. When the response's error field is "0", it records
 * the comment id in the adapter's laud table and raises the comment's stored laud count by one.
 */
package com.norrano.news.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.Comment;
import com.norrano.news.db.DbManager;

import org.json.JSONException;
import org.json.JSONObject;

class CommentLaudCallback2 extends RequestCallBack<String> {

	final CommentAdapter3 adapter;

	final Comment comment;

	CommentLaudCallback2(CommentAdapter3 adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		String result = responseInfo.result;
		// Starts as "1" so a response that is not JSON, or lacks the error key, counts as failure.
		String error = "1";

		try {
			JSONObject obj = new JSONObject(result);
			error = obj.getString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (error.equals("0")) {
			DbManager dbm = DbManager.getInstance();
			String sql = "insert into " + adapter.tableName + " values ("
					+ comment.getCommentId() + ")";
			dbm.changeData(adapter.context, sql);

			// The row text was already raised in laudComment; this updates the model, e.g. "12"
			// becomes "13", so later rebinds show the new count.
			int laudCount = Integer.valueOf(comment.getLaud()) + 1;
			comment.setLaud(laudCount + "");
		}
	}

	/**
	 * A failed request leaves the row's increased count and true tag in place, with nothing
	 * written to the table.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
