/*
 * Plays the video at the "videoUrl" extra in a VideoView with a play/pause CheckBox, a SeekBar and
 * a controller bar. onCreate puts the URL in AppConfig.playingVideoUrl, reads that URL's saved
 * position from the "video_position" preferences into lastPosition, and sets needSeek. It then
 * starts playback and sends message 0 to VideoProgressHandler, which is given this activity and
 * its package-level fields. Message 4, scheduled five seconds after the controller is shown, is
 * the delayed step of the auto-hide. Dragging the seek bar cancels that step until the finger
 * lifts.
 */
package com.norrano.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;

/**
 * 播放一段视频（extra videoUrl）：播放/暂停、进度条拖动，控制栏自动隐藏，下次打开同一视频从上次的位置继续
 */
public class VideoActivity extends BaseActivity implements OnClickListener, OnSeekBarChangeListener,
		OnCompletionListener {
	View playerLayout;
	VideoView videoView;
	TextView currentTimeText;
	TextView durationText;
	SeekBar seekBar;
	SharedPreferences preferences;
	int lastPosition;
	boolean needSeek;
	/**
	 * Holds this activity; all of its messages are removed in onDestroy.
	 */
	final Handler handler = new VideoProgressHandler(this);
	private View controller;
	private CheckBox playButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		final String videoUrl = getIntent().getStringExtra("videoUrl");
		playerLayout = findViewById(R.id.video_player);
		videoView = (VideoView) findViewById(R.id.video_view);
		controller = findViewById(R.id.video_controller);
		playButton = (CheckBox) findViewById(R.id.video_play);
		currentTimeText = (TextView) findViewById(R.id.video_current_time);
		durationText = (TextView) findViewById(R.id.video_duration);
		seekBar = (SeekBar) findViewById(R.id.video_seek);
		findViewById(R.id.video_back).setOnClickListener(this);
		playerLayout.setOnClickListener(this);
		playButton.setOnClickListener(this);
		playButton.setOnCheckedChangeListener(new VideoCheckedChangeListener(this));
		seekBar.setOnSeekBarChangeListener(this);
		videoView.setOnCompletionListener(this);
		// 播放位置按视频地址记在 AppConfig.playingVideoUrl 这个键下（VideoProgressHandler 每秒写入）
		AppConfig.playingVideoUrl = videoUrl;
		preferences = getSharedPreferences("video_position", Context.MODE_PRIVATE);
		// 0 when nothing has been saved for this URL, so a first play starts from the beginning.
		lastPosition = preferences.getInt(videoUrl, 0);
		needSeek = true;
		videoView.setVideoURI(Uri.parse(videoUrl));
		// VideoView starts playing once the URI is prepared, so calling start right after
		// setVideoURI is enough.
		videoView.start();
		// setChecked fires VideoCheckedChangeListener but not onClick, which only comes from taps.
		playButton.setChecked(true);
		// Message 0 is sent at once to start the handler's work.
		handler.sendEmptyMessage(0);
	}

	final void setControllerVisible(boolean visible) {
		controller.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.video_back:
				onBackPressed();
				break;
			case R.id.video_play:
				// The box has already toggled by the time onClick runs, so checked means the user
				// just asked to play.
				if (playButton.isChecked()) {
					videoView.start();
				} else {
					videoView.pause();
				}
				break;
			case R.id.video_player:
				// Removing the pending hide first means repeated taps restart the five-second wait
				// instead of queueing several hides.
				handler.removeMessages(4);
				setControllerVisible(true);
				handler.sendEmptyMessageDelayed(4, 5000L);
				break;
			default:
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (fromUser) {
			// Only user drags seek; progress set from code (fromUser false) is ignored, so updates
			// don't loop back into seekTo. Progress is used directly as a position in
			// milliseconds, so the bar's range must match the video's length in milliseconds.
			videoView.seekTo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// Stops the controller from hiding while the thumb is being dragged.
		handler.removeMessages(4);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// The five-second countdown starts again only when the finger lifts.
		handler.sendEmptyMessageDelayed(4, 5000L);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Unchecking shows the stopped state at the end; playing again needs a tap on the button.
		playButton.setChecked(false);
	}

	@Override
	protected void onPause() {
		// Pauses and unchecks the box before super; nothing in onResume restarts playback, so the
		// video stays paused on return.
		videoView.pause();
		playButton.setChecked(false);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops every pending message, including a delayed hide, before playback is stopped.
		handler.removeCallbacksAndMessages(null);
		videoView.stopPlayback();
		super.onDestroy();
	}
}
