/*
 * Robolectric tests of the main screen's mine tab, driven against a local ApiServer that setUp
 * starts and tearDown stops for every test. Each test seeds server.store (users, upgrade info,
 * channels, news, app recommendations) or local files, then builds MainActivity, opens the tab
 * with openMineTab and clicks rows. The checks cover started activities and services, toasts,
 * dialogs, saved settings and files on disk. click and clickDialog idle the main looper after each
 * press, so work the handlers post runs before the assertions read the views. The offline download
 * tests share startOfflineDownload, which binds a Robolectric-built DownloadNewsService in place
 * of the system's.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norrano.news.activity.wallet.WalletActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.service.DownAppService;
import com.norrano.news.service.DownloadNewsService;
import com.norrano.news.utils.FileUtils;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

	/**
	 * Replaced in every setUp; one test stops it early to show that reading then works without the
	 * server, and tearDown stops it again.
	 */
	private ApiServer server;
	private MainActivity activity;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The app's own config preferences; openMineTab waits until showMoreKey appears here before
	 * clicking the tab, so the tab opens only after that key has been written.
	 */
	private final SharedPreferences config = AppApplication.getApp().getAppConfigFile();

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// Clears the external data folder before each test, so cache-size and offline-folder
		// assertions count only what the test itself writes.
		FileUtils.clearCache(new File(AppConfig.externalDataDir));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void openMineTab() throws Exception {
		// Builds a fresh MainActivity on every call and stores it in the field, so calling
		// openMineTab a second time switches click and text to the new screen.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.waitFor(() -> config.contains(AppConfig.showMoreKey));
		click(R.id.main_tab_mine);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Runs what the click posted to the main looper, such as view updates or dialogs, before
		// the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void clickDialog(AlertDialog dialog) {
		// Expects an AlertDialog already shown; getButton returns the positive button only after
		// the dialog is shown.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String toast() {
		// Reads the newest toast in either form: a plain text toast has no view, so its text comes
		// from ShadowToast, while a custom toast is read from its android.R.id.text1 TextView. A
		// toast must have been shown first.
		Toast toast = ShadowToast.getLatestToast();
		return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
	}

	/** Writes a file of size MiB under dir. */
	static void fill(String dir, int size) throws Exception {
		new File(dir).mkdirs();
		// Writes size * 1024 * 1024 zero bytes to a file named "f" plus size; fill(dir, 2) writes
		// 2097152 bytes to dir/f2, and a second call with the same size and dir overwrites that
		// file. The int product overflows from size 2048 upward.
		Files.write(new File(dir, "f" + size).toPath(), new byte[size * 1024 * 1024]);
	}

	@Test
	public void showsTheUserFromTheServerAndRowsOpenTheirScreens() throws Exception {
		// The stored gold of 1500 is shown below as "999+", and level "3" as cityNames[2].
		server.store.list("users").add(new JSONObject().fluentPut("id", "77").fluentPut("nickname", "测试兵")
				.fluentPut("userImg", "http://img.newsapp.example/img/avatar_1.png").fluentPut("level", "3")
				.fluentPut("integral", "42").fluentPut("gold", "1500").fluentPut("fans", "6"));
		// Only the id is saved locally; the nickname exists only on the server, so the wait below
		// ends only after the app has fetched the user from it.
		UserInfo user = new UserInfo();
		user.setId("77");
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestServer.waitFor(() -> "测试兵".equals(AppApplication.getApp().getUserInfo().getNickname()));
		click(R.id.main_tab_mine);
		assertEquals("测试兵", text(R.id.mine_user_name));
		assertEquals(View.GONE, activity.findViewById(R.id.login_prompt_layout).getVisibility());
		assertEquals(AppConfig.cityNames[2], text(R.id.user_level_txt));
		assertNotNull(((TextView) activity.findViewById(R.id.user_level_txt)).getCompoundDrawables()[0]);
		assertEquals("42", text(R.id.user_integral_txt));
		assertEquals("999+", text(R.id.user_gold_txt));
		assertTrue(text(R.id.user_fans).endsWith("6"));
		// rows and screens are parallel arrays: a click on rows[i] must start screens[i].
		int[] rows = {R.id.home_page_layout, R.id.follow_layout, R.id.wallet_layout, R.id.mine_military_layout,
				R.id.mine_save_layout, R.id.task_layout, R.id.search_layout, R.id.user_level_txt, R.id.about_layout,
				R.id.feedback_layout};
		Class<?>[] screens = {OtherHomePageActivity.class, MyFollowActivity.class, WalletActivity.class,
				MyArcriesActivity.class, SaveActivity.class, MyTaskActivity.class, SearchActivity.class,
				RankActivity.class, AboutProtocolActivity.class, FeedbackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			// getNextStartedActivity pops the oldest intent not yet taken, so each click must
			// start exactly one activity for the pairs to stay aligned.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void loggedOutShowsTheLoginPrompt() throws Exception {
		openMineTab();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_prompt_layout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.user_info_layout).getVisibility());
		click(R.id.home_page_layout);
		// Logged out, the home page row starts LoginActivity instead of OtherHomePageActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchesModeAndTextSizeAreSavedAndReadBackAtTheNextStart() throws Exception {
		openMineTab();
		click(R.id.home_no_image_layout);
		click(R.id.setting_not_wifi_play_layout);
		click(R.id.notify_switch);
		click(R.id.push_switch);
		click(R.id.setting_day_nigth_theme_layout);
		click(R.id.setting_text_size_layout);
		// The text-size row shows a dialog; checking radioButton2 and pressing its text2 view
		// picks the size that later reads as text_size_largest and as textSizeLevel 4 after a
		// restart.
		Dialog sizeDialog = ShadowDialog.getLatestDialog();
		((RadioGroup) sizeDialog.findViewById(R.id.radiogroup)).check(R.id.radioButton2);
		sizeDialog.findViewById(android.R.id.text2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.text_size_largest), text(R.id.text_size_value));
		// PushManager.CALLS records push calls in order; the last one must be the turn-off from
		// the push switch click.
		assertEquals("turnOffPush", PushManager.CALLS.get(PushManager.CALLS.size() - 1));
		assertFalse(AppConfig.isImageLoadOn);
		assertFalse(NetworkUtils.isLoadImage());

		// Sets the in-memory AppConfig flags to values other than the saved ones, then reruns
		// onCreate; the assertions after it pass only if onCreate reloads them from the saved
		// settings.
		AppConfig.isImageLoadOn = true;
		AppConfig.isFirstLaunch = false;
		AppConfig.isLocked = true;
		AppConfig.textSizeLevel = 1;
		AppApplication.getApp().onCreate();
		assertFalse(AppConfig.isImageLoadOn);
		assertTrue(AppConfig.isFirstLaunch);
		assertFalse(AppConfig.isLocked);
		assertEquals(4, AppConfig.textSizeLevel);
		openMineTab();
		int[] switches = {R.id.home_no_image_layout, R.id.setting_not_wifi_play_layout, R.id.notify_switch,
				R.id.push_switch};
		// The saved states after one click each: no-image and not-wifi-play on, notify and push
		// off.
		boolean[] states = {true, true, false, false};
		for (int i = 0; i < switches.length; i++) {
			assertEquals(states[i], ((CompoundButton) activity.findViewById(switches[i])).isChecked());
		}
		assertEquals(app.getString(R.string.readmode_locked), text(R.id.theme_text));
		// Clicking the push switch again, on the restarted screen, must turn push back on.
		click(R.id.push_switch);
		assertEquals("turnOnPush", PushManager.CALLS.get(PushManager.CALLS.size() - 1));
	}

	@Test
	public void clearCacheDeletesTheCacheFoldersAndShowsNone() throws Exception {
		fill(AppConfig.imageCacheOneDir, 2);
		fill(AppConfig.offlineDir, 1);
		openMineTab();
		// 2 MiB in the image cache plus 1 MiB in the offline folder are shown as "3MB".
		assertEquals("3MB", text(R.id.cache_size_text));
		click(R.id.setting_update_ui_layout);
		clickDialog(ShadowAlertDialog.getLatestAlertDialog());
		// The count is polled because the clearing finishes after the dialog's click returns.
		TestServer.waitFor(() -> "0MB".equals(text(R.id.cache_size_text)));
		assertEquals(0, FileUtils.getFolderSize(new File(AppConfig.externalDataDir)));
		assertEquals(app.getString(R.string.clear_cache_ok), toast());

		// Resetting makes getLatestAlertDialog return null unless the next click shows a new
		// dialog.
		ShadowAlertDialog.reset();
		click(R.id.setting_update_ui_layout);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		// With nothing left to clear, the row shows only the clear_no_cache toast and no
		// confirmation dialog.
		assertEquals(app.getString(R.string.clear_no_cache), toast());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// versionCode 2 on the server counts as newer, so the version row shows a dialog;
		// confirming it starts FixAppActivity.
		server.store.object("upgrade").fluentPut("versionCode", 2).fluentPut("versionName", "1.1")
				.fluentPut("url", "http://app.example/api/app/app_download.php?name=com.norrano.news");
		openMineTab();
		click(R.id.setting_update_version_layout);
		TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		clickDialog(ShadowAlertDialog.getLatestAlertDialog());
		FixAppActivity fixApp = Robolectric.buildActivity(FixAppActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// FixAppActivity starts DownAppService. Robolectric only records the start, so the service
		// is built and its startCommand is run by hand with the recorded intent.
		Intent download = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownAppService.class, download).create().startCommand(0, 1);
		// Waits for appDownloadState to reach 2, then lets 2 seconds of looper time pass so posted
		// delayed work runs before the install intent is read.
		TestServer.waitFor(() -> AppConfig.appDownloadState == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent install = shadowOf(fixApp).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installed file must have the length of the stub apk the server sends, and
		// FixAppActivity finishes after starting the install.
		assertEquals(new File("stubs/data/apk/com.norrano.news.apk").length(),
				new File(install.getData().getPath()).length());
		assertTrue(fixApp.isFinishing());
	}

	@Test
	public void noNewerVersionSaysSo() throws Exception {
		// versionCode 1 is not newer, so the row only shows the up-to-date toast; the null dialog
		// check relies on no dialog having been shown earlier in this test.
		server.store.object("upgrade").fluentPut("versionCode", 1).fluentPut("url", "http://app.example/x.apk");
		openMineTab();
		click(R.id.setting_update_version_layout);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** A channel of three articles with pictures, the download service the system would bind, and the tab. */
	private ServiceController<DownloadNewsService> startOfflineDownload() throws Exception {
		// Marks external storage as mounted so the offline download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.store.object("channels").put("channelList", new JSONArray().fluentAdd(
				new JSONObject().fluentPut("id", 11).fluentPut("name", "离线").fluentPut("orderId", 1)));
		// Leaves exactly three articles, all in channel 11, each with one picture, so the download
		// has a known amount of work.
		server.store.list("news").clear();
		for (int i = 1; i <= 3; i++) {
			server.store.list("news").add(new JSONObject().fluentPut("id", 900 + i).fluentPut("cid", 11)
					.fluentPut("title", "离线文章" + i).fluentPut("newsCategoryId", 0)
					.fluentPut("publishTime", String.valueOf(1714460400 + i)).fluentPut("webContent", "<p>正文</p>")
					.fluentPut("picList", new JSONArray().fluentAdd("http://img.newsapp.example/img/pic_" + i + ".png")));
		}
		openMineTab();
		// Clicking the row shows the confirmation dialog; the callers press it after calling
		// create.
		click(R.id.mine_offline_download_layout);
		ServiceController<DownloadNewsService> service = Robolectric.buildService(DownloadNewsService.class);
		// Registers the controller's binder for DownloadNewsService, so the app's bindService
		// connects to this instance. The controller comes back uncreated, so each test chooses
		// when create runs.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadNewsService.class),
				service.get().onBind(null));
		return service;
	}

	@Test
	public void offlineDownloadKeepsListsArticlesAndPicturesForReadingWithoutServer() throws Exception {
		ServiceController<DownloadNewsService> service = startOfflineDownload();
		// Holding server.store's monitor makes any server code that locks the same store wait
		// until the block ends, while the download starts and its progress text is checked.
		synchronized (server.store) {
			service.create();
			clickDialog(ShadowAlertDialog.getLatestAlertDialog());
			// One second of looper time lets delayed posts from the start of the download run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			TestServer.waitFor(() -> text(R.id.progress_download_text).startsWith(app.getString(R.string.download_tip)));
			assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_offline_progress_bar).getVisibility());
		}
		TestServer.waitFor(() -> activity.findViewById(R.id.progress_download_text).getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.download_complete), toast());
		// After completion the app has unbound its one service connection.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		// The picture of the third article must be in the ImageLoader disk cache under
		// imageCacheDir, not in a temporary place.
		File picture = ImageLoader.getInstance().getDiskCache().get("http://img.newsapp.example/img/pic_3.png");
		TestServer.waitFor(() -> picture.exists());
		assertTrue(picture.getPath().startsWith(AppConfig.imageCacheDir));

		// With the server stopped and only the id set on the entity, DetailsActivity can show the
		// title only from the offline copy.
		server.stop();
		NewsEntity news = new NewsEntity();
		news.setId(902);
		DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
				new Intent().putExtra("news", news)).setup().get();
		TestServer.waitFor(() -> "离线文章2".equals(((TextView) details.findViewById(R.id.title)).getText().toString()));
	}

	@Test
	public void offlineDownloadInNoImageModeShowsTheTipAndEnds() throws Exception {
		ServiceController<DownloadNewsService> service = startOfflineDownload();
		// No-image mode is switched on before the download, so the progress text shows
		// download_tip_setting instead of the picture progress.
		click(R.id.home_no_image_layout);
		synchronized (server.store) {
			service.create();
			clickDialog(ShadowAlertDialog.getLatestAlertDialog());
			TestServer.waitFor(() -> text(R.id.progress_download_text).equals(app.getString(R.string.download_tip_setting)));
		}
		TestServer.waitFor(() -> activity.findViewById(R.id.progress_download_text).getVisibility() == View.GONE);
		assertEquals(app.getString(R.string.download_complete), toast());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void cancelDuringTheOfflineDownloadStopsItAndAllowsANewOne() throws Exception {
		ServiceController<DownloadNewsService> service = startOfflineDownload();
		synchronized (server.store) {
			service.create();
			clickDialog(ShadowAlertDialog.getLatestAlertDialog());
			// Cancelling while the store is still locked checks that the progress hides and the
			// connection is unbound at once, before the download can finish.
			click(R.id.mine_offline_cancel_layout);
			assertEquals(View.GONE, activity.findViewById(R.id.progress_download_text).getVisibility());
			assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
			service.destroy();
		}
		// Sleeps in real time so the download's background work can end after the service is
		// destroyed, then runs what it posted.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.progress_download_text).getVisibility());
		// Cancelling leaves the offline folder empty, and a new click shows the confirmation
		// dialog again.
		assertEquals(0, FileUtils.getFolderSize(FileUtils.getOffLineFile()));
		ShadowAlertDialog.reset();
		click(R.id.mine_offline_download_layout);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void appRecommendationsListAndDownloadWhenTheLaunchConfigAllows() throws Exception {
		// The launch config flag lets recommendations show; LunchActivity must run first so the
		// flag is stored as pushRecommendKey.
		server.store.object("launch").put("apphutui_control", true);
		server.store.list("settings_hutui").clear();
		server.store.list("settings_hutui").add(new JSONObject().fluentPut("name", "测试应用").fluentPut("describe", "说明")
				.fluentPut("logo", "http://img.newsapp.example/img/pic_1.png")
				.fluentPut("app_url", "http://app.example/api/app/app_download.php?name=junqi"));
		Robolectric.buildActivity(LunchActivity.class).setup();
		TestServer.waitFor(() -> config.getBoolean(AppConfig.pushRecommendKey, false));
		openMineTab();
		click(R.id.app_recommend_layout);
		AppHuTuiActivity hutui = Robolectric.buildActivity(AppHuTuiActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		TestServer.waitFor(() -> hutui.appList.size() == 1);
		android.widget.ListView list = hutui.findViewById(R.id.hutui_list);
		// Makes the ListView create its row views so the first row's download button can be
		// clicked.
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.btn_download).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals("测试应用", download.getStringExtra("name"));
		// As with the upgrade, the recorded service start is run by hand; the apk file named after
		// the app must then have content.
		Robolectric.buildService(DownAppService.class, download).create().startCommand(0, 1);
		TestServer.waitFor(() -> DownAppService.getApkFile("测试应用").length() > 0);
		// The server records the name parameter of the app_url that was downloaded.
		assertEquals("junqi", server.store.list("settings_downloads").getString(0));
	}

	@Test
	public void rateRowOpensTheStore() throws Exception {
		openMineTab();
		// The rate row opens the market details URI for the app's own package name.
		click(R.id.rate_layout);
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
