/*
 * Handles the server reply to a comment laud sent by CommentAdapter2.laudComment. Only an "error"
 * value of "0" counts as success. On success the comment id goes into the adapter's laud table, so
 * later binds show the comment as lauded, and the comment's laud count rises by one to match what
 * the view already shows. Failures and unparsable replies change nothing.
 */
package com.norrano.news.adapter;

import android.database.DatabaseUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.Comment;
import com.norrano.news.db.DbManager;

import org.json.JSONException;
import org.json.JSONObject;

class LaudCommentCallback extends RequestCallBack<String>{

	final CommentAdapter2 adapter;
	final Comment comment;

	LaudCommentCallback(CommentAdapter2 adapter, Comment comment) {
		this.adapter = adapter;
		this.comment = comment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject jo = null;
		// Defaults to "1", so a missing field or bad JSON counts as failure.
		String errorString = "1";
		try {
			jo = new JSONObject(responseInfo.result);
			errorString = jo.getString("error");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (errorString.equals("0")) {
			DbManager dbm = DbManager.getInstance();
			String sql = "insert into " + adapter.laudTable + " values (" + DatabaseUtils.sqlEscapeString(String.valueOf(comment.getCommentId())) + ")";
			dbm.changeData(adapter.context, sql);
			// A stored count of "12" becomes "13".
			int laudCount = Integer.valueOf(comment.getLaud()) + 1;
			comment.setLaud(laudCount + "");
		}
	}
}
