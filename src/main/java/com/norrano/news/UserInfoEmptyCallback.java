/*
 * Request callback for UserInfoActivity whose failure and success handlers are empty, so the reply
 * to any request sent with it has no effect.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UserInfoEmptyCallback extends RequestCallBack<String> {
    final UserInfoActivity userInfoActivity;

    UserInfoEmptyCallback(UserInfoActivity activity) {
        super();
        userInfoActivity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
    }
}
