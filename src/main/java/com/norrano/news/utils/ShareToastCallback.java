/*
 * Shows a share-success toast with the share icon when the request succeeds; it does not read the
 * response body, and a failure shows nothing.
 */
package com.norrano.news.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;

final class ShareToastCallback extends RequestCallBack<String> {
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ToastUtils.makeText(R.drawable.ic_toast_share, AppApplication.getApp().getString(R.string.share_success));
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
