/*
 * Handles the server reply to a laud request. Only an "error" value of "0" counts as success.
 * Missing or malformed JSON leaves it at "1", and a network failure is ignored, so the row keeps
 * its already-updated look. On success the comment id goes into the adapter's laud table, so later
 * binds show it as lauded. The Comment's laud string is also raised by one so a rebind shows the
 * new count.
 */
package com.norrano.news.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.Comment;
import com.norrano.news.db.DbManager;

import org.json.JSONException;
import org.json.JSONObject;

class CommentLaudCallback extends RequestCallBack<String> {
    final CommentAdapter commentAdapter;
    final Comment comment;

    CommentLaudCallback(CommentAdapter commentAdapter, Comment comment) {
        this.commentAdapter = commentAdapter;
        this.comment = comment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String error = "1";
        try {
            JSONObject json = new JSONObject(responseInfo.result);
            error = json.getString("error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (error.equals("0")) {

            // The round trip through Integer puts a plain integer into the SQL statement; a
            // non-numeric id throws here.
            String commentId = String.valueOf(Integer.valueOf(comment.getCommentId() + ""));
            DbManager.getInstance().changeData(commentAdapter.context,
                    "insert into " + commentAdapter.laudTable + " values (" + commentId + ")");

            int oldLaud = Integer.valueOf(comment.getLaud()).intValue();
            comment.setLaud("" + (oldLaud + 1));
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
