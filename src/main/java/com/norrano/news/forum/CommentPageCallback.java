/*
 * Applies a later page, or a pull-down refresh of page 1, to the reply list that
 * CommentLoadCallback2 set up. A refresh clears the shared list and refills the hot replies before
 * the normal ones are appended; a plain page only appends. Failures show a toast and leave the
 * list as it is. Every path ends by releasing the pull-to-refresh indicator.
 */
package com.norrano.news.forum;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.CommmentList;
import com.norrano.news.utils.ToastUtils;

import java.util.ArrayList;

class CommentPageCallback extends RequestCallBack<String> {

    final boolean isRefresh;
    final CommentListFragment fragment;

    CommentPageCallback(CommentListFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.listView.onRefreshComplete();
        ToastUtils.showText(AppApplication.getApp().getString(
                R.string.comment_load_failed2));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        CommmentList c = null;
        try {
            c = JSONObject.parseObject(responseInfo.result,
                    CommmentList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed parse or an error field other than "0" shows a toast but still falls through to
        // onRefreshComplete below.
        if (c == null || !"0".equals(c.getError())) {
            ToastUtils.showText(AppApplication.getApp().getString(
                    R.string.comment_load_failed3));
        } else {
            if (fragment.comments == null) {
                fragment.comments = new ArrayList<Comment>();
            }
            // A refresh rebuilds from page 1, so the hot replies and highlightPosition are reset;
            // this needs fragment.adapter to exist already.
            if (isRefresh) {
                fragment.comments.clear();
                fragment.comments.addAll(c.getHotcommentList());
                fragment.adapter.highlightPosition = c.getHotcommentList().size();
            }
            // An empty page still notifies, because a refresh may have just cleared the list, then
            // returns early.
            if (c.getCommentList().size() == 0) {
                fragment.notifyComments();
                fragment.listView.onRefreshComplete();
                return;
            }
            fragment.comments.addAll(c.getCommentList());
            fragment.notifyComments();
        }
        fragment.listView.onRefreshComplete();
    }

}
