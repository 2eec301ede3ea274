/*
 * Deletes two cache locations off the UI thread, a "swordmilitary" folder under the external data
 * directory and the share cache file, then signals the handler so the UI can update.
 */
package com.norrano.news.forum;

import android.os.Handler;

import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.FileUtils;

import java.io.File;

class ClearCacheThread extends Thread {
    final ClearCacheListener owner;
    final Handler handler;

    ClearCacheThread(ClearCacheListener clearCacheListener, Handler handler) {
        owner = clearCacheListener;
        this.handler=handler;
    }

    @Override
    public void run() {
        FileUtils.clearCache(new File(AppConfig.externalDataDir + AppConfig.pathSeparator + "swordmilitary"));
        FileUtils.clearCache(FileUtils.getShareCacheFile());
        // Sent only after both clears return; ClearCacheHandler ignores the message contents.
        handler.sendEmptyMessage(0);
    }
}
