/*
 * Runs AppApplication.onCreate again by hand and checks that it completes its start-up: the
 * version is reported while versionStatistics is true, the flag is then cleared, apkDir exists,
 * CrashHandler is the default handler, and ImageLoader and the ad manager are ready. A second
 * onCreate, with the flag now false, must add no report.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.CrashHandler;
import com.norrano.news.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startUpRunsWholeAndReportsVersionUntilAccepted() throws Exception {
		AppApplication app = AppApplication.getApp();
		SharedPreferences preferences = app.getAppConfigFile();
		// commit writes synchronously, so onCreate sees the flag as true.
		preferences.edit().putBoolean("versionStatistics", true).commit();
		app.onCreate();
		TestServer.waitFor(() -> !preferences.getBoolean("versionStatistics", true)
				&& new File(AppConfig.apkDir).isDirectory());
		// the start-up that Robolectric ran before the test may have reported here too
		int reports = server.store.list("versionReports").size();
		assertTrue(reports >= 1);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(app.getGdtNativeAdManagerListBig());

		app.onCreate();
		// The sleep and the always-true wait give any stray background report time to reach the
		// server before the count is compared.
		Thread.sleep(200);
		TestServer.waitFor(() -> true);
		assertEquals(reports, server.store.list("versionReports").size());
	}
}
