/*
 * Robolectric tests of the launch screen that run against a local API server. Each test starts a
 * fresh server and may edit its "launch" store object before the screen is built. launch() then
 * waits for a test-supplied condition showing the configuration response was handled, or that the
 * request failed. It runs the main looper past the launch delay and checks that MainActivity was
 * started and the launch screen is finishing. Preferences from the app's config file are read
 * afterwards to see what the response wrote.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norrano.news.ad.AdManager;
import com.norrano.news.app.AppApplication;
import com.norrano.news.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.Predicate;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private ApiServer server;
	private SharedPreferences preferences;

	@Before
	public void setUp() throws Exception {
		// A new server per test, stopped in tearDown, so store edits made by one test never reach
		// another.
		server = TestServer.start();
		preferences = AppApplication.getApp().getAppConfigFile();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the launch screen, waits for its configuration, and checks it goes on to the main screen. */
	private LunchActivity launch(Predicate<LunchActivity> configured) throws Exception {
		LunchActivity activity = Robolectric.buildActivity(LunchActivity.class).setup().get();
		// The request completes off the main thread, so the test polls a condition instead of
		// sleeping for a fixed time.
		TestServer.waitFor(() -> configured.test(activity));
		// Idling 100 ms past LUNCH_DELAY makes sure the delayed navigation posted to the main
		// looper has already run when the started activity is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LunchActivity.LUNCH_DELAY + 100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void configurationAppliesThenSplashAdFailsToLaunchPage() throws Exception {
		// pushRecommendKey only appears once the configuration response has been applied, so its
		// presence marks that point.
		LunchActivity activity = launch(a -> preferences.contains(AppConfig.pushRecommendKey));
		assertTrue(preferences.getBoolean(AppConfig.pushRecommendKey, false));
		assertEquals(View.VISIBLE, activity.bottomLayout.getVisibility());
		assertEquals(1, activity.bottomLayout.getChildCount());
		assertTrue(AdManager.getInstance().getAdOpen("1001"));
	}

	@Test
	public void bottomStripHiddenAndLaunchPageWithoutAd() throws Exception {
		// Store objects are live, so edits made before the activity starts are what the server
		// answers with.
		JSONObject launch = server.store.object("launch");
		launch.put("lunchBottomControl", false);
		launch.getJSONObject("adConfig").put("switch_btn", false);
		LunchActivity activity = launch(a -> preferences.contains(AppConfig.pushRecommendKey));
		assertEquals(View.GONE, activity.bottomLayout.getVisibility());
	}

	@Test
	public void errorConfigurationStillReachesMain() throws Exception {
		// With "error" set the response is not applied and no pushRecommendKey is written, so the
		// wait watches the hidden bottom strip instead.
		server.store.object("launch").put("error", "1");
		launch(a -> a.bottomLayout.getVisibility() == View.GONE);
		assertFalse(preferences.contains(AppConfig.pushRecommendKey));
	}

	@Test
	public void failedRequestStillReachesMain() throws Exception {
		// Stopping the server makes the request fail; the only check is that navigation to the
		// main screen still happens.
		server.stop();
		launch(a -> a.bottomLayout.getVisibility() == View.GONE);
	}
}
