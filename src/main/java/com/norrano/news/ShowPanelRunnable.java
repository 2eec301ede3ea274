/*
 * Makes SendArticleActivity's panel container visible and leaves the visibility of the panel
 * content unchanged.
 */
package com.norrano.news;

import android.view.View;

/**
 * 显示面板容器
 */
class ShowPanelRunnable implements Runnable {
    final SendArticleActivity activity;

    ShowPanelRunnable(SendArticleActivity sendArticleActivity) {
        activity = sendArticleActivity;
    }

    @Override
    public void run() {
        activity.panelContainer.setVisibility(View.VISIBLE);
    }
}
