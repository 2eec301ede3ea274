/*
 * Handles the response for a thread's first reply page. onStart shows the spinner; a network
 * failure, an unparseable body or an error field other than "0" switches the loading area to the
 * retry state. On success the fragment's shared list gets the hot replies followed by the normal
 * ones, and a fresh adapter is installed. It writes straight into CommentListFragment's fields, so
 * the fragment's views must already exist when the request starts.
 */
package com.norrano.news.forum;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.adapter.CommentAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.CommmentList;
import com.norrano.news.callback.CommentHost;

import java.util.ArrayList;

class CommentLoadCallback2 extends RequestCallBack<String> {

    final CommentListFragment fragment;

    CommentLoadCallback2(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.statusText.setText(AppApplication.getApp().getString(R.string.loading));
        fragment.retryButton.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.progressBar.setVisibility(View.GONE);
        fragment.retryButton.setVisibility(View.VISIBLE);
        fragment.statusText
                .setText(AppApplication.getApp().getString(
                        R.string.comment_load_failed));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Set before parsing, so even a bad body stops setUserVisibleHint from requesting again;
        // after that only the retry button reloads.
        fragment.loaded = true;
        CommmentList c = null;
        // A parse exception is only logged; c stays null and takes the failure branch below.
        try {
            c = JSONObject.parseObject(responseInfo.result,
                    CommmentList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success requires the error field to be exactly "0"; a missing field also counts as
        // failure.
        if (c == null || !"0".equals(c.getError())) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.retryButton.setVisibility(View.VISIBLE);
            fragment.statusText
                    .setText(AppApplication.getApp().getString(
                            R.string.comment_load_failed));
        } else {
            if (fragment.comments == null) {
                fragment.comments = new ArrayList<Comment>();
            }
            // Hot replies go first so their count marks where normal replies start, e.g. 2 hot and
            // 10 normal replies give 12 rows with highlightPosition 2.
            fragment.comments.addAll(c.getHotcommentList());
            fragment.comments.addAll(c.getCommentList());
            fragment.adapter = new CommentAdapter(fragment.comments, fragment.activity,
                    ((CommentHost) fragment.activity).getHandler());
            fragment.adapter.highlightPosition = c.getHotcommentList().size();
            // shownAdapter reads adapter.highlightPosition, so the adapter and its position must
            // be set before this call.
            fragment.listView.setAdapter(fragment.shownAdapter());
            if (fragment.autoScroll) {
                fragment.listView.getRefreshableView()
                        .setSelection(fragment.adapter.highlightPosition);
            }
            // The list replaces the loading area only on success; on failure the loading area
            // stays with its retry button.
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

}
