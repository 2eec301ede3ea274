/*
 * Handles the server reply to a report of one comment id. When "error" is "0", the id is stored in
 * the tip-off table that reportComment checks, and the server's "data" text is shown as a toast.
 * Any other error value, or malformed JSON, ends silently. A network failure shows the
 * tip_off_fail string.
 */
package com.norrano.news.adapter;

import android.database.DatabaseUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class TipOffCallback extends RequestCallBack<String> {
    final CommentAdapter commentAdapter;
    final String tipOffId;

    TipOffCallback(CommentAdapter commentAdapter, String tipOffId) {
        this.commentAdapter = commentAdapter;
        this.tipOffId = tipOffId;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showText(commentAdapter.context.getResources()
                .getString(R.string.tip_off_fail));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject json = null;
        try {
            json = new JSONObject(responseInfo.result);
            // A missing "error" key defaults to "1" and counts as failure.
            String error = json.optString("error", "1");
            if (error.equals("0")) {
                // 添加到数据库，下一次进来检查
                DbManager.getInstance().changeData(
                        commentAdapter.context,
                        "insert into " + DatabaseConfig.tipOffTable
                                + " values(" + DatabaseUtils.sqlEscapeString(tipOffId) + ");");
                ToastUtils.showText(json.optString("data", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
