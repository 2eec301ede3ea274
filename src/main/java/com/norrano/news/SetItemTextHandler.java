/*
 * On any message, shows the name for the current AppConfig.textSizeLevel in SetActivity's
 * text-size label, using the level directly as an index into textSizeNames.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.config.AppConfig;

class SetItemTextHandler extends Handler {
    final SetActivity activity;

    SetItemTextHandler(SetActivity setActivity) {
        activity = setActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.textSizeText.setText(activity.textSizeNames[AppConfig.textSizeLevel]);
    }
}
