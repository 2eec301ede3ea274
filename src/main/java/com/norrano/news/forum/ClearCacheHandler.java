/*
 * Built in ClearCacheListener's click handler, so it runs on the UI thread; whatever message
 * arrives, it sets the MineFragment's cache size label, reached through the listener, to "0MB" and
 * shows a success toast.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.ToastUtils;

class ClearCacheHandler extends Handler {
    final ClearCacheListener owner;

    ClearCacheHandler(ClearCacheListener clearCacheListener) {
        owner = clearCacheListener;
    }

    @Override
    public void handleMessage(Message message) {
        owner.owner.cacheSizeText.setText("0MB");
        ToastUtils.makeText(AppApplication.getApp().getString(R.string.clear_cache_ok));
    }
}
