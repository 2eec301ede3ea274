/*
 * Handles the first page of comments for CommentFragment and drives its loading overlay: a spinner
 * on start, then a retry button and error text on failure or on a reply whose error field is not
 * "0". On success it appends the hot comments and then the ordinary ones to the fragment's list,
 * so hot comments come first. It then builds the adapter with featuredCount equal to the hot count
 * and swaps the overlay for the list.
 */
package com.norrano.news.forum;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.adapter.CommentAdapter3;
import com.norrano.news.bean.CommmentList;
import com.norrano.news.callback.CommentHost;

class CommentLoadCallback extends RequestCallBack<String> {
    final CommentFragment owner;

    CommentLoadCallback(CommentFragment commentFragment) {
        owner = commentFragment;
    }

    @Override
    public void onStart() {
        owner.progressBar.setVisibility(View.VISIBLE);
        owner.statusText.setText(AppApplication.getApp().getString(R.string.comment_loading));
        owner.retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        owner.progressBar.setVisibility(View.GONE);
        owner.retryButton.setVisibility(View.VISIBLE);
        owner.statusText.setText(AppApplication.getApp().getString(R.string.load_have_erro));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Set before parsing, so even an unparseable reply stops later visibility changes from
        // reloading; addComment then handles the null adapter.
        owner.loaded = true;
        CommmentList comments = null;
        try {
            comments = JSONObject.parseObject(responseInfo.result, CommmentList.class);
        } catch (Exception e) {
            comments = null;
            e.printStackTrace();
        }

        // Only error "0" counts as success; null means the parse threw.
        if (comments != null && "0".equals(comments.getError())) {
            owner.comments.addAll(comments.getHotcommentList());
            owner.comments.addAll(comments.getCommentList());
            owner.adapter = new CommentAdapter3(owner.comments, owner.activity, ((CommentHost) owner.activity)
                    .getHandler());
            // e.g. 2 hot and 20 ordinary comments give featuredCount 2, so index 2 is the first
            // ordinary comment.
            owner.adapter.featuredCount = comments.getHotcommentList().size();
            owner.listView.setAdapter(owner.adapter);
            if (owner.autoScroll) {
                owner.listView.getRefreshableView().setSelection(owner.adapter.featuredCount);
            }
            owner.listView.setVisibility(View.VISIBLE);
            owner.loadingView.setVisibility(View.GONE);
        } else {
            owner.progressBar.setVisibility(View.GONE);
            owner.retryButton.setVisibility(View.VISIBLE);
            owner.statusText.setText(AppApplication.getApp().getString(R.string.load_have_erro));
        }
    }
}
