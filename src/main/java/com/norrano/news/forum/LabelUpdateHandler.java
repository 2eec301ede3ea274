/*
 * On any message, shows the label for the current AppConfig.textSizeLevel, using the level
 * directly as an index into the fragment's label array.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.config.AppConfig;

class LabelUpdateHandler extends Handler {
    final MineFragment owner;

    LabelUpdateHandler(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void handleMessage(Message message) {
        owner.textSizeValue.setText(owner.textSizeLabels[AppConfig.textSizeLevel]);
    }
}
