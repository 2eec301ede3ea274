/*
 * Reacts to VideoActivity's toggle. When unchecked, it shows the controller and queues handler
 * message 4 to hide it after 5 seconds. When checked, it requests a relayout of the player and
 * queues the same message after half a second.
 */
package com.norrano.news;

import android.widget.CompoundButton;

class VideoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final VideoActivity videoActivity;

    VideoCheckedChangeListener(VideoActivity activity) {
        videoActivity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (!isChecked) {
            videoActivity.setControllerVisible(true);
            videoActivity.handler.sendEmptyMessageDelayed(4, 5000L);
        } else {
            videoActivity.playerLayout.requestLayout();
            videoActivity.handler.sendEmptyMessageDelayed(4, 500L);
        }
    }
}
