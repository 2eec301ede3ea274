/*
 * Completes the delete-thread request started by ArticleDeleteDialogListener, reaching
 * MyArcriesActivity through that listener to take the deleted ForumEntity out of the shown list. A
 * reply counts as success only when its "error" field is "0".
 */
package com.norrano.news;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleDeleteCallback extends RequestCallBack<String> {
    final ArticleDeleteDialogListener parent;

    ArticleDeleteCallback(ArticleDeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showText(parent.activity.getString(R.string.load_fail_str));
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        // Starts as "1", so an unparseable body or a missing key falls through to the failure
        // toast instead of being treated as success.
        String errorCode = "1";
        try {
            JSONObject json = new JSONObject(res.result);
            errorCode = json.getString("error");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (errorCode.equals("0")) {
            ToastUtils.showText(parent.activity.getResources().getString(R.string.delete_success_tip));
            // Removing the entry from the backing list and then calling notifyDataSetChanged keeps
            // the adapter in step; once the list is empty the edit button is hidden, since nothing
            // remains to delete.
            parent.activity.forumList.remove(parent.forum);
            parent.activity.adapter.notifyDataSetChanged();
            if (parent.activity.forumList.size() == 0) {
                parent.activity.editButton.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showText(parent.activity.getResources().getString(R.string.delete_failed_tip));
        }
    }

}
