/*
 * Starts one audio clip through MediaPlayer.create and gives a completion listener this object
 * rather than the player. play returns false when create cannot prepare the source.
 */
package com.norrano.news.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * 播放一段音频，放完即释放播放器
 */
public class AudioPlayer {

    /**
     * Set by every play call and left package-private. The completion listener is given this
     * object, not the player.
     */
    MediaPlayer mediaPlayer;

    /** 返回 false 表示音频无法播放 */
    public boolean play(Context context, Uri uri) {
        mediaPlayer = MediaPlayer.create(context, uri);
        if (mediaPlayer == null) {
            return false;
        }
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.start();
        return true;
    }
}
