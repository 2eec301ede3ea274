/*
 * Tests the article screens reached from a shared page and from a push, the advertorial page and
 * the XiaoMi page against ApiServer. Two of the tests stop the server to make loading fail, then
 * start a new one and check the retry. A new server binds a new port, and start points the proxy
 * at it. engineLoads plays the WebView engine's part: it fetches the page itself and reports the
 * start, any error and the finish to the page's client. Both outside entries share
 * commentsAndBack, which needs a logged-in user and an article already in the store.
 */
package com.norrano.news;

import static com.norrano.news.ArticleTest.article;
import static com.norrano.news.ArticleTest.open;
import static com.norrano.news.ArticleTest.text;
import static com.norrano.news.NewsCommentTest.adapter;
import static com.norrano.news.NewsCommentTest.login;
import static com.norrano.news.NewsCommentTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.norrano.news.app.AppManager;
import com.norrano.news.bean.NewsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import apiserver.ApiServer;

/** Article screens opened from outside (a shared web page, a push), the advertorial page and the XiaoMi web page. */
@RunWith(RobolectricTestRunner.class)
public class WebDetailTest {

	/**
	 * Some tests replace this server partway through; tearDown stops whichever one is current.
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
	 * The web engine isn't rebuilt: the test fetches the page the WebView was last sent to from the stand-in and
	 * reports it to the page's client as the engine would. Returns the page, null when it failed.
	 */
	static String engineLoads(WebView web) {
		String url = shadowOf(web).getLastLoadedUrl();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The client hears of the start before any result, so views shown while loading appear
		// first.
		client.onPageStarted(web, url, null);
		String page = null;
		try {
			// The request goes through the proxy that useAsProxy set, so a host such as
			// api.newsapp.example reaches the test server.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = connection.getInputStream()) {
				// The \A delimiter matches only at the input's start, so next() returns the whole
				// body as one token.
				page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			}
		} catch (IOException e) {
			// With the server stopped, connecting fails; this is reported as ERROR_CONNECT, and
			// page stays null.
			client.onReceivedError(web, WebViewClient.ERROR_CONNECT, e.toString(), url);
		}
		// Sent after a failure as well as after a success.
		client.onPageFinished(web, url);
		return page;
	}

	/** Posts a comment from the article page, reloads to the comments, goes back: the path both outside entries share. */
	private void commentsAndBack(DetailsActivity activity) throws Exception {
		// The title check ties the screen to the article whose id it was opened with.
		assertEquals("文章" + activity.news.getId(), text(activity, R.id.title));
		// Tapping the list header loads the comments and moves the pager to the comments page,
		// item 1.
		activity.findViewById(R.id.listview_header_tv).performClick();
		TestServer.waitFor(() -> adapter(activity) != null);
		assertEquals(1, activity.viewPager.getCurrentItem());

		// A comment written from the article page, item 0, must raise the count on the comment
		// button and switch to the comments page.
		activity.viewPager.setCurrentItem(0);
		activity.findViewById(R.id.details_write_comment).performClick();
		write(activity, "外面来的评论");
		TestServer.waitFor(() -> "1条评论".equals(text(activity, R.id.btn_comment)));
		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals("外面来的评论", adapter(activity).list.get(0).getContent());

		// This leaves AppManager with no MainActivity, which is the case where going back is
		// checked to start one.
		AppManager.getAppManager().finishActivity(MainActivity.class); // one an earlier test left open
		activity.findViewById(R.id.details_back).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void articleFromSharedPageCountsTheOpenTakesCommentsAndGoesToMain() throws Exception {
		article(server, 961);
		login(server);
		DetailsActivity activity = open(WebToDetailsActivity.class, 961);
		// Waiting for exactly 1 proves the screen reported this one open from a shared page.
		TestServer.waitFor(() -> server.store.find("news", "id", 961).getIntValue("shareOpens") == 1);
		commentsAndBack(activity);
	}

	@Test
	public void pushedArticleShowsTakesCommentsAndGoesToMain() throws Exception {
		article(server, 962);
		login(server);
		NewsEntity entity = new NewsEntity();
		entity.setId(962);
		// Only the id is set, so the screen has to fetch the article itself; the wait is for
		// newsContent.
		Intent push = new Intent(RuntimeEnvironment.getApplication(), PushDetailsActivity.class)
				.putExtra("news", entity).putExtra("isPush", true);
		DetailsActivity activity = Robolectric.buildActivity(PushDetailsActivity.class, push).setup().get();
		TestServer.waitFor(() -> activity.newsContent != null);
		commentsAndBack(activity);
	}

	@Test
	public void advertorialLoadsItsContentAndRetriesAfterAFailure() throws Exception {
		JSONObject content = new JSONObject();
		content.put("id", 971);
		content.put("title", "软文971");
		content.put("webContent", "<p>软文的内容</p>");
		NewsEntity entity = new NewsEntity();
		entity.setId(971);
		entity.setTitle("软文971");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertorialDetailsActivity.class)
				.putExtra("news", entity);
		// The server stops before the activity starts, so its first fetch of the content fails.
		server.stop();
		AdvertorialDetailsActivity activity = Robolectric.buildActivity(AdvertorialDetailsActivity.class, intent)
				.setup().get();
		View loading = activity.findViewById(R.id.advertorial_loading);
		assertEquals("软文971", text(activity, R.id.advertorial_title));
		// After the failure the loading view stays shown with the error text as a tap target, and
		// the progress is hidden.
		TestServer.waitFor(() -> activity.getString(R.string.error_tip).equals(text(activity, R.id.advertorial_loading_text)));
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.advertorial_progress).getVisibility());

		// The content is stored only on the new server, so only the retry can find it.
		server = TestServer.start();
		server.store.list("newsAdvertorials").add(content);
		// Tapping the failed loading view retries and shows progress at once.
		loading.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.advertorial_progress).getVisibility());
		TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
		WebView web = activity.findViewById(R.id.advertorial_web);
		// The content reaches the WebView as data rather than by URL, so it is read from
		// loadDataWithBaseURL.
		assertEquals("<p>软文的内容</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void xiaoMiPageShowsOnSuccessAndRetriesAfterAnError() throws Exception {
		login(server);
		server.stop();
		XiaoMiActivity activity = Robolectric.buildActivity(XiaoMiActivity.class).setup().get();
		WebView web = activity.findViewById(R.id.set_web_view);
		// The page URL is built while the server is down and already carries uid=950 from the
		// login.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("uid=950"));
		// null means the fetch failed and onReceivedError reached the page's client.
		assertNull(engineLoads(web));
		View error = activity.findViewById(R.id.loadview_errorpage);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The WebView is hidden while the error view shows.
		assertEquals(View.INVISIBLE, web.getVisibility());

		server = TestServer.start();
		// login runs again because the new server's store is loaded fresh from the data folder.
		login(server);
		error.performClick();
		// Only the start is reported here, so the in-between state can be checked: error view
		// gone, loading view shown.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.set_web_load_view).getVisibility());
		// A successful load hides the loading view and shows the WebView again.
		assertTrue(engineLoads(web).contains("写评论的人"));
		assertEquals(View.GONE, activity.findViewById(R.id.set_web_load_view).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
