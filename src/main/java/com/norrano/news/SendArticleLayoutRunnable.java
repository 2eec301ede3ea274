/*
 * Sizes the panel container so that it fills the screen from the bottom edge of the anchor view
 * down to the bottom of the screen.
 */
package com.norrano.news;

import com.norrano.news.utils.ScreenUtils;

/**
 * 按输入区域的位置调整面板容器的高度
 */
class SendArticleLayoutRunnable implements Runnable {
    final SendArticleActivity activity;

    SendArticleLayoutRunnable(SendArticleActivity sendArticleActivity) {
        activity = sendArticleActivity;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        activity.anchorView.getLocationOnScreen(location);
        // Example: an anchor whose top is at 1200 px with a height of 80, on a 1920 px screen,
        // gives a 640 px panel.
        float bottom = location[1] + activity.anchorView.getHeight();
        int height = (int) (ScreenUtils.getHeightPixels() - bottom);
        activity.panelContainer.getLayoutParams().height = height;
        // The anchor's tag is set to true once the height has been assigned.
        activity.anchorView.setTag(true);
    }
}
