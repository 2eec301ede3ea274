/*
 * On any message, shows the name for the current AppConfig.textSizeLevel in SetActivity1's
 * text-size label, using the level directly as an index into textSizeNames.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.config.AppConfig;

class SetItemTextHandler1 extends Handler {
    final SetActivity1 activity;

    SetItemTextHandler1(SetActivity1 setActivity1) {
        activity = setActivity1;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.textSizeText.setText(activity.textSizeNames[AppConfig.textSizeLevel]);
    }
}
