/*
 * Runs as its own thread and walks five folder paths from AppConfig. Each path that does not exist
 * yet is created with mkdirs, parents included, and a folder that is already there is left
 * untouched.
 */
package com.norrano.news.app;

import com.norrano.news.config.AppConfig;

import java.io.File;

/**
 * Start-up work kept off the main thread: makes the cache and data folders the app writes into.
 */
class BackgroundInitThread extends Thread {
    final AppApplication app;

    BackgroundInitThread(AppApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        String[] dirs = {AppConfig.imageCacheOneDir, AppConfig.imageCacheTwoDir,
                AppConfig.offlineDir, AppConfig.imageDir, AppConfig.apkDir};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
