/*
 * Checks the video screen's playback, time labels, controller hiding and remembered position, the
 * video web page's loading and tip views and link handling, and the sound player's start, release
 * and failure. Everything runs under Robolectric against a fresh ApiServer made in setUp and
 * stopped in tearDown. Playback is driven through shadows. playTo gives the shadow VideoView a
 * length and calls the seek bar's listener as a user drag. idle advances the main looper's clock
 * so that delayed hides and completions run before each check.
 */
package com.norrano.news;

import static com.norrano.news.ArticleTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.media.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import apiserver.ApiServer;

/** The video player, the video web page and the sound player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/**
	 * Made fresh before each test and stopped after it, so entries a test adds to its store never
	 * reach the next test.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The URL travels in the videoUrl extra; setup takes the activity through create, start and
	 * resume to a visible screen.
	 */
	private static ActivityController<VideoActivity> play(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("videoUrl", url);
		return Robolectric.buildActivity(VideoActivity.class, intent).setup();
	}

	/**
	 * Moves the main looper's clock forward by millis and runs every task due by then, such as
	 * posted hides of the controls.
	 */
	private static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The media engine isn't rebuilt: the video gets its length as the engine would once prepared, the user drags to a place. */
	private static void playTo(VideoActivity activity, int position) {
		// 125000 ms is two minutes five seconds, the 02:05 the duration label must show.
		shadowOf(activity.videoView).setDuration(125000);
		SeekBar seek = activity.findViewById(R.id.video_seek);
		// fromUser true makes this a drag; 65000 ms reads as 01:05.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, position, true);
		// Runs whatever the drag posted within the next second before the caller checks the
		// labels.
		idle(1000);
	}

	@Test
	public void videoPlaysWithTimesAndControlsHideAndToggle() {
		VideoActivity activity = play("http://api.newsapp.example/video/1.mp4").get();
		ShadowVideoView video = shadowOf(activity.videoView);
		assertEquals("http://api.newsapp.example/video/1.mp4", video.getVideoURIString());
		// START is the shadow's state after start(), so the video plays as soon as the screen
		// opens.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		View controller = activity.findViewById(R.id.video_controller);
		// Within 600 ms of opening, with no touch, the controller must already be hidden.
		idle(600);
		assertEquals(View.GONE, controller.getVisibility());

		playTo(activity, 65000);
		assertEquals("02:05", text(activity, R.id.video_duration));
		assertEquals("01:05", text(activity, R.id.video_current_time));
		assertEquals(65000, ((SeekBar) activity.findViewById(R.id.video_seek)).getProgress());

		// A tap on the player shows the controller, and five idle seconds hide it again.
		activity.findViewById(R.id.video_player).performClick();
		assertEquals(View.VISIBLE, controller.getVisibility());
		idle(5000);
		assertEquals(View.GONE, controller.getVisibility());
		// The play button toggles between pause and start; pausing leaves the controller shown.
		activity.findViewById(R.id.video_play).performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(View.VISIBLE, controller.getVisibility());
		activity.findViewById(R.id.video_play).performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void reopenedVideoResumesWhereItWasLeft() {
		ActivityController<VideoActivity> first = play("http://api.newsapp.example/video/2.mp4");
		playTo(first.get(), 42000);
		// The first screen is fully torn down before the reopen, so the 42000 ms position has to
		// outlast the activity. Video 3 still starts at 0, so positions are kept per URL.
		first.pause().stop().destroy();

		VideoActivity again = play("http://api.newsapp.example/video/2.mp4").get();
		assertEquals(42000, again.videoView.getCurrentPosition());
		VideoActivity other = play("http://api.newsapp.example/video/3.mp4").get();
		assertEquals(0, other.videoView.getCurrentPosition());
	}

	@Test
	public void videoPageLoadsWithLoadingAndTipViews() throws Exception {
		JSONObject video = new JSONObject();
		video.put("id", 31);
		video.put("title", "测试视频");
		video.put("poster", "http://img.newsapp.example/img/news_1.png");
		video.put("desc", "视频说明");
		// Added to the images_videos list before the screen opens, so the server can answer
		// video.php?id=31 with this entry.
		server.store.list("images_videos").add(video);
		String url = "http://api.newsapp.example/api/app/video.php?id=31";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoWebActivity.class).putExtra("videoUrl", url);
		VideoWebActivity activity = Robolectric.buildActivity(VideoWebActivity.class, intent).setup().get();
		WebView web = activity.findViewById(R.id.video_web_view);
		// At this point the WebView has only been handed the URL, so the loading view is still up.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_web_loading).getVisibility());

		// The fetched page must carry the stored title.
		assertTrue(WebDetailTest.engineLoads(web).contains("测试视频"));
		// idle(0) runs only the tasks already due; after them the loading view is hidden and the
		// tip is shown.
		idle(0);
		assertEquals(View.GONE, activity.findViewById(R.id.video_web_loading).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_web_tip).getVisibility());
		// The tip must be gone within five seconds.
		idle(5000);
		assertEquals(View.GONE, activity.findViewById(R.id.video_web_tip).getVisibility());

		// A link followed inside the page is loaded by the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiUrls.getNewsDetail(1));
		assertEquals(ApiUrls.getNewsDetail(1), shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void soundPlaysAndItsPlayerIsReleasedAtTheEnd() {
		Uri sound = Uri.parse("http://api.newsapp.example/sound/1.mp3");
		// MediaInfo(2000, 0) gives a 2000 ms sound with no preparation delay, so 2500 ms of looper
		// time carries playback past its end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), sound),
				new MediaInfo(2000, 0));
		MediaPlayer[] created = new MediaPlayer[1];
		// The create listener captures the MediaPlayer that AudioPlayer builds inside itself,
		// since the test has no other handle on it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
		assertTrue(new AudioPlayer().play(RuntimeEnvironment.getApplication(), sound));
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(created[0]).getState());
		idle(2500);
		// END is the state after release(), so the player frees itself once the sound completes.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(created[0]).getState());

		// addException makes setting this source throw; play must then return false rather than
		// pass the exception on.
		ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				Uri.parse("http://api.newsapp.example/sound/2.mp3")), new java.io.IOException("unplayable"));
		assertFalse(new AudioPlayer().play(RuntimeEnvironment.getApplication(),
				Uri.parse("http://api.newsapp.example/sound/2.mp3")));
	}
}
