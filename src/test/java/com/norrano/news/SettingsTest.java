/*
 * Drives the settings, favourites, feedback, help and about screens under Robolectric against an
 * ApiServer that setUp starts and tearDown stops for every test. Each test clicks real views, then
 * reads back dialogs, toasts, list rows and started intents through Robolectric shadows. Work that
 * finishes off the main thread is awaited with TestServer.waitFor, which polls a condition.
 * Favourites are written straight into the save table through DbManager, while feedback and help
 * content live in the server's store lists.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test talks to its own instance.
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

	@Test
	public void bothSettingsScreensClearTheCacheAndSetTheTextSize() throws Exception {
		// SetActivity1 is a SetActivity, so the same cache and text-size checks run once on each
		// screen type.
		for (Class<? extends SetActivity> screen : Arrays.asList(SetActivity.class, SetActivity1.class)) {
			// The image cache is seeded before the screen is built, because the size label is
			// checked straight after setup and must read 2MB.
			MineTabTest.fill(AppConfig.imageCacheOneDir, 2);
			SetActivity set = Robolectric.buildActivity(screen).setup().get();
			TextView cacheSize = set.findViewById(R.id.set_cache_size_value);
			assertEquals("2MB", cacheSize.getText().toString());
			set.findViewById(R.id.set_clear_cache_layout).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Clearing finishes after the positive button returns, so the label is polled until it
			// reads 0MB; the whole imageCacheDir, not just the seeded folder, must then be empty.
			TestServer.waitFor(() -> "0MB".equals(cacheSize.getText().toString()));
			assertEquals(0, FileUtils.getFolderSize(new File(AppConfig.imageCacheDir)));

			set.findViewById(R.id.set_text_size_layout).performClick();
			Dialog sizeDialog = ShadowDialog.getLatestDialog();
			((RadioGroup) sizeDialog.findViewById(R.id.radiogroup)).check(android.R.id.button1);
			sizeDialog.findViewById(android.R.id.text2).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(set.getString(R.string.text_size_min),
					((TextView) set.findViewById(R.id.set_text_size_value)).getText().toString());
			// With a default of 1, a missing key fails the check, so the value 0 must really have
			// been written.
			assertEquals(0, AppApplication.getApp().getAppConfigFile().getInt(AppConfig.textSizeKey, 1));
			// textSizeLevel is static and outlives the activity, so it is reset to 1 before the
			// next screen's pass.
			AppConfig.textSizeLevel = 1;
		}
	}

	@Test
	public void settingsScreenNoImageSwitchIsTheMineTabOne() throws Exception {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// One click must both save summary mode as true and turn the static image-loading flag
		// off.
		set.findViewById(R.id.set_no_image_switch).performClick();
		assertTrue(AppApplication.getApp().getAppConfigFile().getBoolean(AppConfig.summaryModeKey, false));
		assertEquals(false, AppConfig.isImageLoadOn);
	}

	/**
	 * Inserts one favourite row of 34 columns: "?" plus 33 copies of ",?" gives 34 placeholders to
	 * match the array. Every column starts as an empty string; with no pictures String.join gives
	 * an empty value for column 13, and two URLs become one comma-separated value. allType goes
	 * into column 29 and decides which tab shows the row.
	 */
	private static void saveFavourite(String id, String allType, String title, String... pictures) {
		Object[] row = new Object[34];
		Arrays.fill(row, "");
		row[13] = String.join(",", pictures);
		row[0] = id;
		row[2] = "0";
		row[3] = "0";
		row[4] = "0";
		row[5] = title;
		row[8] = "1714460400";
		row[21] = "http://img.newsapp.example/img/pic_1.png";
		row[25] = "1";
		row[29] = allType;
		row[30] = "0";
		DbManager.getInstance().changeData(AppApplication.getApp(), "insert into " + DatabaseConfig.SAVE_TABLE
				+ " values(?" + ",?".repeat(33) + ")", row);
	}

	/**
	 * populateItems makes the ListView build its child rows, without which getChildAt(0) would
	 * return null; the text is read from the first row only.
	 */
	private static String title(ListView list, int id) {
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}

	@Test
	public void favouritesListInTwoTabsOpenAndDelete() throws Exception {
		// allType 1 lands on the default news tab and allType 2 on the images tab, so each tab
		// holds exactly one row.
		saveFavourite("501", "1", "收藏的新闻");
		saveFavourite("601", "2", "收藏的图集");
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
		ListView list = save.findViewById(R.id.save_list);
		assertEquals("收藏的新闻", title(list, R.id.list_item_stext_title));
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(save).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
		// The string id "501" saved in the row comes back as the int id of the NewsEntity extra.
		assertEquals(501, ((NewsEntity) opened.getSerializableExtra("news")).getId());
		save.findViewById(R.id.save_tab_images).performClick();
		assertEquals("收藏的图集", title(list, R.id.title_view));
		shadowOf(list).performItemClick(0);
		assertEquals(ImagesDetail.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());

		// Edit mode exposes the per-row delete button; deleting the gallery favourite empties the
		// images tab at once, while the database delete is awaited until only "501" is left.
		save.findViewById(R.id.save_edit).performClick();
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.list_item_delete_button).performClick();
		shadowOf(list).populateItems();
		assertEquals(0, list.getAdapter().getCount());
		TestServer.waitFor(() -> DbManager.getInstance().getSeeNews("select * from " + DatabaseConfig.SAVE_TABLE,
				AppApplication.getApp()).equals(Arrays.asList("501")));
	}

	@Test
	public void favouriteNewsWithTwoPicturesShows() throws Exception {
		// With two picture URLs the row uses the grid layout, so its title is read from
		// list_item_trio_grid_title instead of the plain-text id.
		saveFavourite("502", "1", "两图的新闻", "http://img.newsapp.example/img/pic_1.png",
				"http://img.newsapp.example/img/pic_2.png");
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
		assertEquals("两图的新闻", title(save.findViewById(R.id.save_list), R.id.list_item_trio_grid_title));
	}

	@Test
	public void deletingTheLastFavouriteLeavesTheEmptyView() throws Exception {
		saveFavourite("501", "1", "收藏的新闻");
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class).setup().get();
		// The empty view stays gone while a favourite exists; after the delete is awaited, a
		// freshly built screen is the one that shows it.
		assertEquals(View.GONE, save.findViewById(R.id.save_empty).getVisibility());
		ListView list = save.findViewById(R.id.save_list);
		save.findViewById(R.id.save_edit).performClick();
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.list_item_delete_button).performClick();
		TestServer.waitFor(() -> DbManager.getInstance().getSeeNews("select * from " + DatabaseConfig.SAVE_TABLE,
				AppApplication.getApp()).isEmpty());
		SaveActivity again = Robolectric.buildActivity(SaveActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.save_empty).getVisibility());
	}

	@Test
	public void feedbackIsSentAndClearedAndAnEmptyOneRefused() throws Exception {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText content = feedback.findViewById(R.id.feedback_content);
		// Whitespace only counts as empty, so the submit is refused with a toast and nothing is
		// sent.
		content.setText("   ");
		feedback.findViewById(R.id.feedback_submit).performClick();
		assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

		content.setText("希望增加字体设置");
		feedback.findViewById(R.id.feedback_submit).performClick();
		// A successful send clears the field, which is the sign that the request returned.
		TestServer.waitFor(() -> content.getText().length() == 0);
		JSONArray sent = server.store.list("settings_feedback");
		assertEquals(1, sent.size());
		assertEquals("希望增加字体设置", sent.getJSONObject(0).getString("content"));
		assertEquals(feedback.getString(R.string.feedback_success), MineTabTest.toast());

		// From here the feedback endpoint answers with a failure; the typed text must stay in the
		// field and the failure toast appear.
		server.route("/api/app/app_feedback.php", request -> Store.fail("提交太频繁"));
		content.setText("再提一条");
		feedback.findViewById(R.id.feedback_submit).performClick();
		TestServer.waitFor(() -> !feedback.progressDialog.isShowing());
		assertEquals(feedback.getString(R.string.feedback_failed), MineTabTest.toast());
		assertEquals("再提一条", content.getText().toString());
	}

	@Test
	public void helpListsQuestionsAndShowsAnAnswerAndAboutShowsTheProtocol() throws Exception {
		JSONArray help = server.store.list("settings_help");
		// The help list is replaced in the store before the screen is built, so the screen loads
		// exactly these two questions.
		help.clear();
		help.add(new JSONObject().fluentPut("title", "问题一").fluentPut("content", "<p>回答一</p>"));
		help.add(new JSONObject().fluentPut("title", "问题二").fluentPut("content", "<p>回答二</p>"));
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class).setup().get();
		TestServer.waitFor(() -> helpScreen.questions != null);
		ListView list = helpScreen.findViewById(R.id.help_list);
		shadowOf(list).populateItems();
		assertEquals("问题二", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
		shadowOf(list).performItemClick(1);
		// The detail screen is built from the very intent that the second row's click started,
		// then waited on until its reply has loaded.
		HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class,
				shadowOf(helpScreen).getNextStartedActivity()).setup().get();
		TestServer.waitFor(() -> detail.reply != null);
		assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("<p>回答二</p>"));
		assertEquals("问题二", ((TextView) detail.findViewById(R.id.set_title_text)).getText().toString());

		AboutProtocolActivity about = Robolectric.buildActivity(AboutProtocolActivity.class).setup().get();
		// The about screen loads the protocol URL into its WebView directly.
		assertEquals(ApiUrls.getProtocol(), shadowOf((WebView) about.findViewById(R.id.set_web_view)).getLastLoadedUrl());
	}
}
