/*
 * Request callback for WebToDetailsActivity whose failure and success handlers are empty, so the
 * reply to any request sent with it has no effect.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class WebToDetailsEmptyCallback extends RequestCallBack<String> {
    final WebToDetailsActivity webToDetailsActivity;

    WebToDetailsEmptyCallback(WebToDetailsActivity activity) {
        super();
        webToDetailsActivity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }
}
