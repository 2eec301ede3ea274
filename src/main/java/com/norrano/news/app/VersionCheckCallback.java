/*
 * Clears "versionStatistics" on any successful response, whatever the body, so checkVersion never
 * reports the version again. A failure leaves the flag true, so the next launch retries.
 */
package com.norrano.news.app;

import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VersionCheckCallback extends RequestCallBack<String> {
    final AppApplication app;

    VersionCheckCallback(AppApplication app) {
        this.app = app;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        SharedPreferences.Editor mEditor = app.getAppConfigFile().edit();
        mEditor.putBoolean("versionStatistics", false);
        // commit writes to disk synchronously before returning.
        mEditor.commit();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
