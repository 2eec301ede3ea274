/*
 * Loads the first page of the user's threads for MyArcriesActivity. Progress goes through
 * showOrHideProgress with 2 on start, 1 on failure and 3 after any success reply. A reply with
 * error "0" replaces the activity's forumList and installs a fresh ForumAdapter3 that keeps the
 * current delete mode.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.adapter.ForumAdapter3;
import com.norrano.news.bean.ForumList;

class MyArticlesFirstPageCallback extends RequestCallBack<String> {
    final MyArcriesActivity activity;

    MyArticlesFirstPageCallback(MyArcriesActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        activity.showOrHideProgress(2);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.showOrHideProgress(1);
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        ForumList list = null;
        try {
            list = JSONObject.parseObject(res.result, ForumList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The constant-first equals tolerates a null error field. On a failed reply the existing
        // list and adapter stay untouched.
        if (list != null && "0".equals(list.getError())) {
            activity.forumList = list.getNewsList();
            activity.adapter = new ForumAdapter3(activity.forumList, activity, activity);
            activity.adapter.setIsDelete(activity.isDeleteMode);
            activity.refreshListView.setAdapter(activity.adapter);
        }
        activity.showOrHideProgress(3);
    }
}
