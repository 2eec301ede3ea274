/*
 * Makes the panel content visible and then its container, so one run of this shows both at once.
 */
package com.norrano.news;

import android.view.View;

/**
 * 显示面板容器及其内容
 */
class ShowViewsRunnable implements Runnable {
    final SendArticleActivity activity;

    ShowViewsRunnable(SendArticleActivity sendArticleActivity) {
        activity = sendArticleActivity;
    }

    @Override
    public void run() {
        activity.panelContent.setVisibility(View.VISIBLE);
        activity.panelContainer.setVisibility(View.VISIBLE);
    }
}
