/*
 * Drives VideoActivity's playback UI from its message queue. Message 0 is a once-per-second tick:
 * once the duration is known, it updates the time labels and seek bar and records and persists the
 * position. It then reschedules itself and performs one pending seek. Message 4 hides the
 * controller.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.config.AppConfig;
import com.norrano.news.config.TimeUtils;

class VideoProgressHandler extends Handler {
    final VideoActivity videoActivity;

    VideoProgressHandler(VideoActivity activity) {
        videoActivity = activity;
    }

    // 0：每秒刷新播放进度；4：隐藏控制栏
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Once the activity is finishing no new tick is posted, which ends the loop.
                if (!videoActivity.isFinishing()) {
                    // Until the duration is positive, the labels, seek-bar maximum and persisted
                    // position are skipped, but the progress is still set and the next tick is
                    // still posted.
                    if (videoActivity.videoView.getDuration() > 0) {
                        videoActivity.lastPosition = videoActivity.videoView.getCurrentPosition();
                        String durationTime = TimeUtils.getMinuteAndSS(videoActivity.videoView.getDuration());
                        videoActivity.durationText.setText(durationTime);
                        videoActivity.seekBar.setMax(videoActivity.videoView.getDuration());
                        String currentTime = TimeUtils.getMinuteAndSS(videoActivity.videoView
                                .getCurrentPosition());
                        videoActivity.currentTimeText.setText(currentTime);
                        // The position is written to preferences under the AppConfig.playingVideoUrl
                        // key on every tick.
                        videoActivity.preferences.edit()
                                .putInt(AppConfig.playingVideoUrl, videoActivity.videoView.getCurrentPosition())
                                .commit();
                    }
                    videoActivity.seekBar.setProgress(videoActivity.videoView.getCurrentPosition());
                    // The hasMessages check keeps at most one pending tick, so extra sends of
                    // message 0 do not start parallel loops.
                    if (!videoActivity.handler.hasMessages(0))
                        videoActivity.handler.sendEmptyMessageDelayed(0, 1000L);
                    // The seek runs only once: needSeek is cleared before seekTo, and a zero
                    // lastPosition skips it.
                    if ((videoActivity.lastPosition != 0) && (videoActivity.needSeek)) {
                        videoActivity.needSeek = false;
                        videoActivity.videoView.seekTo(videoActivity.lastPosition);
                    }
                }
                break;
            case 4:
                videoActivity.setControllerVisible(false);
                break;
            default:
                break;
        }
    }
}
