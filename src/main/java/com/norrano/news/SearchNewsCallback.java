/*
 * Handles a news search request for SearchActivity. onStart calls the activity's search-start
 * hook, and every outcome ends by dismissing the loading dialog while the activity is still alive.
 * Results replace the activity's newsList and refresh its adapter. A failed request, an unparsable
 * reply, a non-zero error or an empty list each show the no-result state together with a toast.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.NewsList;
import com.norrano.news.utils.ToastUtils;

class SearchNewsCallback extends RequestCallBack<String> {
    final SearchActivity activity;

    SearchNewsCallback(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.onSearchStart();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showText(activity.getResources().getString(R.string.exception_no_network_net));
        // The dialog is dismissed only while the activity is not finishing. Otherwise the
        // reference is dropped.
        if (activity.loadingDialog != null && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        } else {
            activity.loadingDialog = null;
        }
        activity.showNoResult();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The old results are cleared before parsing, so every non-success branch leaves newsList
        // empty.
        activity.newsList.clear();
        NewsList newslist = null;
        try {
            newslist = JSONObject.parseObject(responseInfo.result,
                    NewsList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Here the error code is numeric and compared with 0, while the other callbacks compare a
        // string with "0".
        if (newslist != null && newslist.getError() == 0) {
            if (newslist.getNewsList().size() == 0) {
                ToastUtils.showText(activity.getResources().getString(R.string.result_news_is_null));
                activity.showNoResult();
            } else {
                activity.newsList.addAll(newslist.getNewsList());
                activity.newsAdapter.notifyDataSetChanged();
                activity.showResult();
            }
        } else {
            activity.showNoResult();
            ToastUtils.showText(activity.getResources().getString(
                    R.string.result_news_is_null));
        }
        // The same dismiss-or-drop step as on failure, so the dialog is handled on both paths.
        if (activity.loadingDialog != null && !activity.isFinishing()) {
            activity.loadingDialog.dismiss();
        } else {
            activity.loadingDialog = null;
        }
    }
}
