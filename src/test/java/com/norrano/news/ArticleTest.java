/*
 * Each test seeds news JSON into a freshly started ApiServer's store with article(). It then opens
 * DetailsActivity through open() with an entity that carries only an id, and open() blocks until
 * either the content or the error page has arrived. Tests then click views and check three things:
 * the views, the server's store, and the local tables read through DbManager. Laud and favourite
 * state lives in those tables, so reopening an article shows it. The static helpers are
 * package-visible and take the server as an argument, so other tests can seed and open articles
 * the same way.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import apiserver.ApiServer;
import apiserver.Store;

/** The article screen (DetailsActivity's first page, NewsDetailFragment) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	/**
	 * The failed-load test reassigns this after stopping the first server, so tearDown always
	 * stops whichever one is running last.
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

	/** An article made in the server's state, in channel 99, with one image. */
	static JSONObject article(ApiServer server, int id) {
		JSONObject news = new JSONObject();
		news.put("id", id);
		news.put("cid", "99");
		news.put("title", "文章" + id);
		news.put("newsCategoryId", 0);
		// The publish time is now minus the id, so a higher id reads as older; for example,
		// article 907 is one unit older than 906.
		news.put("publishTime", String.valueOf(Store.now() - id));
		news.put("source", "测试社");
		news.put("laud", 3);
		news.put("stamp", 1);
		// The body holds text with the id plus one image tag; the content test looks for that text
		// in the HTML the web view receives.
		news.put("webContent", "<p>正文" + id + "</p><img src=\"http://img.newsapp.example/img/news_1.png\"/>");
		server.store.list("news").add(news);
		// The object is returned so a caller can still change fields before opening the screen, as
		// the video case does with newsCategoryId and videoUrl.
		return news;
	}

	/** Opens the article as the news list does (extra news) and waits for its content. */
	static DetailsActivity open(Class<? extends DetailsActivity> type, int id) throws Exception {
		NewsEntity entity = new NewsEntity();
		// Only the id is set, so the title, source and body shown must come from the screen's own
		// fetch.
		entity.setId(id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("news", entity);
		DetailsActivity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Either outcome ends the wait, so a caller must check which one happened; an unknown id
		// reaches the error page.
		TestServer.waitFor(() -> activity.newsContent != null
				|| activity.findViewById(R.id.loadview_errorpage).getVisibility() == View.VISIBLE);
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the last toast, plain or with ToastUtils' own view. */
	static String lastToast() {
		View view = ShadowToast.getLatestToast().getView();
		// A toast with no custom view is read through ShadowToast. Otherwise its text is taken
		// from the text1 TextView inside that view.
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
	}

	/** The web engine isn't rebuilt: the test reports the page loaded, as the engine would. */
	private static WebView pageLoaded(DetailsActivity activity) {
		WebView web = activity.findViewById(R.id.content);
		// The client the activity registered is called by hand. Idling one simulated second
		// afterward runs whatever the screen schedules after the page finishes, such as hiding
		// loadView.
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return web;
	}

	@Test
	public void articleShowsServerContentAndFontSizeIsKept() throws Exception {
		article(server, 901);
		DetailsActivity activity = open(DetailsActivity.class, 901);
		assertEquals("文章901", text(activity, R.id.title));
		assertEquals("测试社", text(activity, R.id.author));
		// The store holds no comments for 901, so the comment button shows a zero count.
		assertEquals("0条评论", text(activity, R.id.btn_comment));
		WebView web = pageLoaded(activity);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("正文901"));
		assertEquals(View.GONE, activity.findViewById(R.id.loadView).getVisibility());

		activity.findViewById(R.id.details_font_size).performClick();
		View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
		// The second radio button is chosen, then text2 acts as the dialog's confirm button.
		dialog.findViewById(R.id.radioButton2).performClick();
		dialog.findViewById(android.R.id.text2).performClick();
		// The wait lasts until the zoom leaves its default of 100, meaning the choice has been
		// applied.
		TestServer.waitFor(() -> web.getSettings().getTextZoom() != 100);
		int zoom = web.getSettings().getTextZoom();
		// After radioButton2, the saved text-size setting reads 4; 1 is only the fallback when
		// nothing is saved.
		assertEquals(4, AppApplication.getApp().getAppConfigFile().getInt(AppConfig.textSizeKey, 1));
		// A new screen for the same article must come up with the same zoom, so the size is read
		// from saved config and not from the old view.
		WebView reopened = (WebView) open(DetailsActivity.class, 901).findViewById(R.id.content);
		assertEquals(zoom, reopened.getSettings().getTextZoom());
	}

	@Test
	public void failedLoadFallsBackToOfflineCopyAndErrorRetries() throws Exception {
		article(server, 902);
		// This first open, made while the server is up, is what lets the second open still show
		// the title after the server stops.
		open(DetailsActivity.class, 902);
		server.stop();
		DetailsActivity offline = open(DetailsActivity.class, 902);
		assertEquals("文章902", text(offline, R.id.title));

		server = TestServer.start();
		// The new server has no article 903, so this open ends on the error page.
		DetailsActivity missing = open(DetailsActivity.class, 903);
		View error = missing.findViewById(R.id.loadview_errorpage);
		assertEquals(View.VISIBLE, error.getVisibility());
		article(server, 903);
		// The article is added only after the failure; clicking the error page must then retry and
		// fill the title.
		error.performClick();
		TestServer.waitFor(() -> "文章903".equals(text(missing, R.id.title)));
	}

	@Test
	public void laudOnceIsKept() throws Exception {
		article(server, 904);
		DetailsActivity activity = open(DetailsActivity.class, 904);
		TextView laud = activity.findViewById(R.id.btn_laud);
		laud.performClick();
		// The laud count goes from 3 to 4 on the view right away, before the server has answered.
		assertEquals("4", laud.getText().toString());
		// the answer keeps the state, which the reopened article reads
		TestServer.waitFor(() -> DbManager.getInstance().getSeeNews("select * from " + DatabaseConfig.TABLE_LAUD,
				activity).contains("904"));
		// Once the local laud table holds 904, the server's count has also become 4.
		assertEquals(4, server.store.find("news", "id", 904).getIntValue("laud"));
		activity.findViewById(R.id.btn_stamp).performClick();
		// A stamp after a laud is refused with the tip toast.
		assertEquals(activity.getString(R.string.tip_tm_do), lastToast());

		// The reopened screen reads the local laud table. The stamp is refused again, and the
		// server's laud 4 and stamp 1 stay unchanged.
		DetailsActivity reopened = open(DetailsActivity.class, 904);
		reopened.findViewById(R.id.btn_stamp).performClick();
		assertEquals(activity.getString(R.string.tip_tm_do), lastToast());
		assertEquals(4, server.store.find("news", "id", 904).getIntValue("laud"));
		assertEquals(1, server.store.find("news", "id", 904).getIntValue("stamp"));
	}

	private static boolean favourite(int id) {
		// This is a substring check over the stored rows, so any longer id containing these digits
		// would also match.
		return DbManager.getInstance().getSeeNews("select * from " + DatabaseConfig.TABLE_COLLECT,
				RuntimeEnvironment.getApplication()).contains(String.valueOf(id));
	}

	private static int icon(DetailsActivity activity) {
		// getCreatedFromResId gives the drawable's resource id, which lets the icon be compared
		// with R.drawable values.
		return shadowOf(((ImageView) activity.findViewById(R.id.btn_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favouriteTogglesAndShowsOnReopen() throws Exception {
		article(server, 905);
		DetailsActivity activity = open(DetailsActivity.class, 905);
		activity.findViewById(R.id.btn_favorite).performClick();
		assertTrue(favourite(905));
		// The server's favourite record keys the article id as the string "905" under aid.
		TestServer.waitFor(() -> server.store.find("newsFavourites", "aid", "905") != null);
		assertEquals(R.drawable.btn_editable, icon(open(DetailsActivity.class, 905)));

		// The second click on the first screen removes the local record, and a fresh open then
		// shows the other icon.
		activity.findViewById(R.id.btn_favorite).performClick();
		assertFalse(favourite(905));
		assertEquals(R.drawable.btn_noneditable, icon(open(DetailsActivity.class, 905)));
	}

	@Test
	public void relatedNewsOpensAndHotCommentsShowUnderArticle() throws Exception {
		article(server, 906);
		article(server, 907);
		JSONObject hot = new JSONObject();
		hot.put("id", 9061);
		hot.put("aid", "906");
		hot.put("author", "读者");
		hot.put("content", "精彩的评论");
		// This is a comment on 906 with laud 9, expected in the preview list under the article.
		hot.put("laud", 9);
		hot.put("time", Store.now());
		server.store.list("comments").add(hot);
		DetailsActivity activity = open(DetailsActivity.class, 906);
		WebView web = pageLoaded(activity);

		ListView related = activity.findViewById(R.id.pullToRefreshListView2);
		// Article 907 shares channel 99 with 906, which puts it at the top of the related list.
		assertEquals("文章907", ((NewsEntity) related.getAdapter().getItem(0)).getTitle());
		related.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutDetailActivity.class.getName(), intent.getComponent().getClassName());
		// Robolectric only records started activities, so the about screen is built by hand from
		// the recorded intent. It is held as a DetailsActivity, which it extends.
		DetailsActivity about = Robolectric.buildActivity(AboutDetailActivity.class, intent).setup().get();
		TestServer.waitFor(() -> about.newsContent != null);
		assertEquals("文章907", text(about, R.id.title));

		// Scrolling the loaded page 100 px starts the comment preview load. The hot comment is
		// read at position 1, so the list must hold more than one item.
		web.scrollTo(0, 100);
		ListView preview = activity.findViewById(R.id.pullToRefreshListView);
		TestServer.waitFor(() -> preview.getAdapter() != null && preview.getAdapter().getCount() > 1);
		assertEquals("精彩的评论", ((Comment) preview.getAdapter().getItem(1)).getContent());

		// An error answer for them still ends the loading.
		server.store.list("news").remove(server.store.find("news", "id", 907));
		pageLoaded(about).scrollTo(0, 100);
		View aboutPreview = about.findViewById(R.id.pullToRefreshListView);
		TestServer.waitFor(() -> aboutPreview.getVisibility() == View.VISIBLE);
	}

	@Test
	public void imageOpensGalleryAndVideoOpensPlayer() throws Exception {
		article(server, 908);
		DetailsActivity activity = open(DetailsActivity.class, 908);
		// The bridge is fetched under the name the page script uses, and openImage(String, String)
		// is called by reflection because the bridge's class is not named here.
		Object bridge = shadowOf((WebView) activity.findViewById(R.id.content)).getJavascriptInterface("imagelistner");
		Method openImage = bridge.getClass().getMethod("openImage", String.class, String.class);
		// Two comma-ended URLs and index "1" must reach the gallery as exactly 2 entries with
		// index 1, so the trailing comma adds no empty entry.
		openImage.invoke(bridge, "http://img.newsapp.example/a.png,http://img.newsapp.example/b.png,", "1");
		Intent gallery = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(2, gallery.getStringArrayListExtra("infos").size());
		assertEquals(1, gallery.getIntExtra("index", 0));

		JSONObject video = article(server, 909);
		// Category 4 plus a videoUrl, set before opening, makes the same bridge call start the
		// video player with that URL instead of the gallery.
		video.put("newsCategoryId", 4);
		video.put("videoUrl", "http://m.example/video/909.html");
		DetailsActivity videoActivity = open(DetailsActivity.class, 909);
		bridge = shadowOf((WebView) videoActivity.findViewById(R.id.content)).getJavascriptInterface("imagelistner");
		openImage.invoke(bridge, "http://img.newsapp.example/a.png,", "0");
		Intent player = shadowOf(videoActivity).getNextStartedActivity();
		assertEquals(VideoWebActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("http://m.example/video/909.html", player.getStringExtra("videoUrl"));
	}
}
