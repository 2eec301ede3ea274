/*
 * Receives the HTTP reply for an advertorial's content and drives the owning activity's loading
 * view and web view. onStart shows loading, and failure or success ends it. A successful body is
 * parsed with fastjson into NewsContent, stored on the activity, and its HTML is rendered in the
 * activity's WebView.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.utils.ToastUtils;

/**
 * 获取软文内容数据接收器
 */
class AdvertorialCallback extends RequestCallBack<String> {
    final AdvertorialDetailsActivity activity;

    AdvertorialCallback(AdvertorialDetailsActivity advertorialDetailsActivity) {
        activity = advertorialDetailsActivity;
    }

    @Override
    public void onStart() {
        activity.showLoading(true);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.showLoading(false);
        ToastUtils.showText(activity.getResources().getString(R.string.exception_no_network_net));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hideLoading();
        try {
            // The parse result goes straight into the activity's field, so if parsing throws, the
            // field keeps whatever value it held before.
            activity.newsContent = JSONObject.parseObject(responseInfo.result, NewsContent.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.newsContent != null) {
            // A null base URL loads the HTML as a standalone utf-8 page, so relative links in the
            // content have no base to resolve against.
            activity.webView.loadDataWithBaseURL(null, activity.newsContent.getWebContent(), "text/html",
                    "utf-8", null);
        }
    }
}
