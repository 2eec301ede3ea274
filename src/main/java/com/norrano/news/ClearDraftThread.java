/*
 * Blanks the saved article draft off the UI thread by writing empty strings under the title and
 * content keys in the app's private preferences file.
 */
package com.norrano.news;

import android.app.Activity;
import android.content.SharedPreferences;

import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;

class ClearDraftThread extends Thread {
    final SendArticleActivity activity;

    ClearDraftThread(SendArticleActivity sendArticleActivity) {
        activity = sendArticleActivity;
    }

    @Override
    public void run() {
        SharedPreferences.Editor editor = AppApplication.getApp()
                .getSharedPreferences(AppConfig.configFileName,
                        Activity.MODE_PRIVATE).edit();
        // Empty strings are written instead of removing the keys, so later reads return "" rather
        // than their default value.
        editor.putString(AppConfig.sendArticleTitleKey, "");
        editor.putString(AppConfig.sendArticleContentKey, "");
        // commit writes synchronously and blocks until done, which is why this runs on its own
        // thread.
        editor.commit();
    }
}
