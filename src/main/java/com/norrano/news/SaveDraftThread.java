/*
 * Runs off the UI thread when the article editor saves a draft. It deletes the temporary files the
 * activity recorded and empties that list. It then stores the current title and content text in
 * the app's private preferences, under the same draft keys that ClearDraftThread blanks.
 */
package com.norrano.news;

import android.app.Activity;
import android.content.SharedPreferences;

import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;

import java.io.File;

class SaveDraftThread extends Thread {
    final SendArticleActivity activity;

    SaveDraftThread(SendArticleActivity sendArticleActivity) {
        activity = sendArticleActivity;
    }

    @Override
    public void run() {
        if (activity.tempFiles != null && activity.tempFiles.size() > 0) {
            // max is read once, so the loop covers the list as it was at the start.
            for (int i = 0, max = activity.tempFiles.size(); i < max; i++) {
                File file = activity.tempFiles.get(i);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
        activity.tempFiles.clear();
        // The draft is written only when both editors exist, while the file list is cleared either
        // way.
        if (activity.titleEdit != null && activity.contentEdit != null) {
            String title = activity.titleEdit.getText().toString();
            String content = activity.contentEdit.getText().toString();
            SharedPreferences.Editor editor = AppApplication.getApp()
                    .getSharedPreferences(AppConfig.configFileName,
                            Activity.MODE_PRIVATE).edit();
            editor.putString(AppConfig.sendArticleTitleKey, title);
            editor.putString(AppConfig.sendArticleContentKey, content);
            // commit blocks until the write finishes, which is acceptable here because this runs
            // on its own thread.
            editor.commit();
        }
    }
}
