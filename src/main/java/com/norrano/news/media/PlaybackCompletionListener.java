/*
 * Releases the owning AudioPlayer's mediaPlayer field as soon as playback reaches its end.
 */
package com.norrano.news.media;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener{

    final AudioPlayer      owner;

    PlaybackCompletionListener(AudioPlayer owner){
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.mediaPlayer.release();
    }
}
