/*
 * When the clearing thread signals completion, sets SetActivity1's cache-size label to 0MB and
 * shows a success toast on the looper this handler was created on.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.ToastUtils;

class ClearCacheHandler1 extends Handler {
    final ClearCacheDialogListener1 owner;

    ClearCacheHandler1(ClearCacheDialogListener1 listener) {
        owner = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.activity.cacheSizeText.setText("0MB");
        ToastUtils.makeText(AppApplication.getApp().getString(R.string.exception_ok_clean));
    }

}
