/*
 * Background thread that clears three cache locations: a folder under the external data directory,
 * the offline file area and the share cache. It then sends an empty message so the handler can
 * update the UI.
 */
package com.norrano.news;

import android.os.Handler;

import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.FileUtils;

import java.io.File;

class ClearCacheThread extends Thread {
    final ClearCacheDialogListener owner;
    final Handler handler;

    ClearCacheThread(ClearCacheDialogListener listener, Handler handler) {
        owner = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        FileUtils.clearCache(new File(AppConfig.externalDataDir + AppConfig.pathSeparator + "swordmilitary"));
        FileUtils.clearCache(FileUtils.getOffLineFile());
        FileUtils.clearCache(FileUtils.getShareCacheFile());
        // Sent only after all three clearCache calls return, so the label is never reset before
        // they have run.
        handler.sendEmptyMessage(0);
    }

}
