/*
 * Merges a pulled page of threads into MyArcriesActivity's shared forumList and adapter, creating
 * either on first use. The isRefreshing flag decides between replacing and appending. Both that
 * flag and the pull-to-refresh view are reset after every outcome.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.adapter.ForumAdapter3;
import com.norrano.news.bean.ForumList;

class MyArticlesRefreshCallback extends RequestCallBack<String> {
    final MyArcriesActivity activity;

    MyArticlesRefreshCallback(MyArcriesActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.isRefreshing = false;
        activity.refreshListView.onRefreshComplete();// 结束刷新
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        ForumList list = null;
        try {
            list = JSONObject.parseObject(res.result, ForumList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list != null && "0".equals(list.getError())) {
            // 只有返回了新闻时才更新列表
            if (list.getNewsList() != null && list.getNewsList().size() != 0) {
                // Example: with 10 items shown and isRefreshing true, a reply of 5 leaves 5 items;
                // with isRefreshing false the same reply makes 15.
                if (activity.forumList == null) {
                    activity.forumList = list.getNewsList();
                } else {
                    if (activity.isRefreshing) {
                        activity.forumList.clear();
                    }
                    activity.forumList.addAll(list.getNewsList());
                }

                if (activity.adapter == null) {
                    // The adapter is created here if none exists yet; otherwise the existing
                    // adapter is only told that its data changed.
                    activity.adapter = new ForumAdapter3(activity.forumList, activity, activity);
                    activity.adapter.setIsDelete(activity.isDeleteMode);
                    activity.refreshListView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
        // Reset after every success reply, including one with an empty list or a nonzero error, as
        // well as in onFailure, so the refresh indicator is always ended.
        activity.isRefreshing = false;
        activity.refreshListView.onRefreshComplete();
    }
}
