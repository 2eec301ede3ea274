/*
 * Applies UI changes for VideoWebActivity on the thread that created it, driven by codes that
 * VideoWebViewClient posts when a page finishes.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VideoWebHandler extends Handler {
    final VideoWebActivity videoWebActivity;

    VideoWebHandler(VideoWebActivity activity) {
        videoWebActivity = activity;
    }

    /**
     * Message 0 hides the loading views; message 1 hides the tip. Other codes are
     * ignored.
     */
    public void handleMessage(Message msg) {
        // Putting default first does not affect matching; codes 0 and 1 still reach their cases,
        // and any other code returns with no effect.
        switch (msg.what) {
            default:
                return;
            case 0:
                videoWebActivity.loadingView.setVisibility(View.GONE);
                videoWebActivity.loadingProgress.setVisibility(View.GONE);
                return;
            case 1:
                videoWebActivity.tipView.setVisibility(View.GONE);
                return;
        }

    }
}
