/*
 * Applies a pull-to-refresh result to CommentFragment's list. A pull-down (refresh true) clears
 * the list, puts the new hot comments first and resets featuredCount; both directions then append
 * the page's ordinary comments. Every path ends the list's refresh animation. A failed request, or
 * a reply without error "0", only shows a toast and leaves the list as it was.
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

class CommentRefreshCallback extends RequestCallBack<String> {
    final CommentFragment owner;
    final boolean refresh;

    CommentRefreshCallback(CommentFragment commentFragment, boolean refresh) {
        owner = commentFragment;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.listView.onRefreshComplete();
        ToastUtils.showText(AppApplication.getApp().getString(R.string.advice_have_erro));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        CommmentList comments = null;
        try {
            comments = JSONObject.parseObject(responseInfo.result, CommmentList.class);
        } catch (Exception e) {
            e.printStackTrace();
            comments = null;
        }
        if (comments != null && "0".equals(comments.getError())) {
            // 加载成功
            if (owner.comments == null) {
                owner.comments = new ArrayList<Comment>();
            }
            if (refresh) {
                owner.comments.clear();// 清空以前数据
                owner.comments.addAll(comments.getHotcommentList());
                // e.g. a refresh that returns 3 hot comments places them at indexes 0 to 2 and
                // sets featuredCount 3, so addComment inserts after them.
                owner.adapter.featuredCount = comments.getHotcommentList().size();
            }
            // An empty page ends the refresh here; a refresh has still changed the list.
            if (comments.getCommentList().size() == 0) {
                owner.adapter.notifyDataSetChanged();
                owner.listView.onRefreshComplete();

                return;
            }
            // Ordinary comments follow whatever the list already holds: the fresh hot comments
            // after a refresh, or all earlier pages after a pull-up.
            owner.comments.addAll(comments.getCommentList());
            owner.adapter.notifyDataSetChanged();
        } else {

            ToastUtils.showText(AppApplication.getApp().getString(R.string.noNewAdvice));
        }
        owner.listView.onRefreshComplete();
    }
}
