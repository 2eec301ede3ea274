/*
 * Robolectric tests of the news tab: the channel strip and its pager, the channel editor, news
 * lists with their row kinds, paging, ads, banner, offline copy and read marks. setUp starts an
 * ApiServer, empties its news, closes ad place 1001, deletes offline copies and saves four user
 * channels and one other channel both locally and on the server. addNews seeds articles, start
 * builds MainActivity, and waitFor and idle advance the main looper's clock in 100 ms steps, so
 * timers run while the tests wait on the server. drag and touch send synthetic gestures, and rows,
 * news and currentPage read the list state that the assertions compare.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.ad.AdManager;
import com.norrano.news.adapter.NewsListAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.NewsPic;
import com.norrano.news.config.AppConfig;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.forum.ImageListFragment;
import com.norrano.news.forum.NewsListFragment;
import com.norrano.news.view.DragGrid;
import com.norrano.news.view.GDTNativeView2;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

/** The news tab: channel strip, channel editing, news lists with banner and ads, opening articles. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

	/**
	 * Started in setUp and stopped in tearDown; one test stops the network use by a proxy setting
	 * and then uses this server as the proxy.
	 */
	private ApiServer server;
	/** Rows the test makes itself, kept so that their image loads keep their views. */
	private final List<View> madeRows = new ArrayList<View>();

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// a finger works the screen
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		server.store.list("news").clear();
		AdManager.getInstance().setAdOpen("1001", false); // the launch configuration may have opened it
		File[] copies = new File(AppConfig.offlineDir).listFiles(); // earlier tests' offline copies
		// listFiles returns null when the folder does not exist, which the loop condition allows
		// for.
		for (int i = 0; copies != null && i < copies.length; i++) {
			copies[i].delete();
		}
		// Channels 1 to 4 go to the server's list and the user's saved list; channel 5 is saved
		// only as an other channel, since it is built without a server.
		List<ChannelItem> mine = channels(server, "甲", "乙", "丙", "丁");
		ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).saveChannel(mine,
				channels(null, "戊"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Channels with ids from 1 (戊 5, 庚 7: the picture channel); with a server, its channel list too. */
	static List<ChannelItem> channels(ApiServer server, String... names) {
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		for (String name : names) {
			ChannelItem item = new ChannelItem();
			// The id is the name's place in the string plus one: 丁 gives 4 and 庚 gives 7. A name
			// not in the string gives 0.
			item.setId("甲乙丙丁戊己庚".indexOf(name) + 1);
			item.setName(name);
			list.add(item);
		}
		if (server != null) {
			// Replaces the server's whole channel list with this one.
			server.store.object("channels").put("channelList", JSONArray.toJSON(list));
		}
		return list;
	}

	/** An article of channel cid with pics pictures; a higher id is newer. */
	static JSONObject addNews(ApiServer server, int id, int cid, int pics) {
		// The true argument makes fastjson keep the keys in insertion order.
		JSONObject news = new JSONObject(true);
		news.put("id", id);
		news.put("cid", cid);
		news.put("title", "新闻" + id);
		// Seconds since the epoch, offset by id: id 14 is published 14 seconds after a would-be id
		// 0, so order by time matches order by id.
		news.put("publishTime", String.valueOf(System.currentTimeMillis() / 1000 - 100000 + id));
		JSONArray picList = new JSONArray();
		for (int i = 0; i < pics; i++) {
			// Every picture uses the same URL; only their count decides the row kind.
			picList.add("http://img.newsapp.example/img/news_1.png");
		}
		news.put("picList", picList);
		server.store.list("news").add(news);
		return news;
	}

	private JSONObject addNews(int id, int cid, int pics) {
		return addNews(server, id, cid, pics);
	}

	/** The main screen, laid out. */
	static MainActivity start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(1);
		return activity;
	}

	/** Runs the main looper with its clock until done holds. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		// Each poll first moves the main looper clock 100 ms, so posted and delayed work, such as
		// the banner timer, runs between checks.
		TestServer.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.call();
		});
	}

	static void idle(int times) throws Exception {
		for (int i = 0; i < times; i++) {
			// Each pass is one waitFor round whose condition holds at once.
			waitFor(() -> true);
		}
	}

	/** A finger drawn slowly up (dy < 0) or down over the view, then lifted. */
	static void drag(View view, int dy) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// Starts 10 px inside the edge the finger moves away from: near the bottom for an upward
		// drag, near the top otherwise.
		float y = dy < 0 ? view.getHeight() - 10 : 10;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// 20 moves, 50 ms of clock apart, each a twentieth of dy further; dy -250 moves 12.5 px
		// per step. The finger then rests 500 ms before lifting.
		for (int i = 1; i <= 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
					x, y + dy * i / 20f, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
				x, y + dy, 0));
	}

	/** Scrolls the pager to page and lets it settle, as a swipe ends. */
	static void settle(ViewPager pager, int page) throws Exception {
		pager.setCurrentItem(page);
		for (int i = 0; i < 10; i++) {
			waitFor(() -> true);
			// computeScroll after each round moves the pager's scroll animation on, so it reaches
			// the page and its page-change handling runs.
			pager.computeScroll();
		}
	}

	static ListView rows(NewsListFragment page) {
		// The PullToRefreshListView wraps the ListView that holds the rows.
		return ((PullToRefreshListView) page.getView().findViewById(R.id.ttufonewslist)).getRefreshableView();
	}

	/** The articles the list holds, ads included. */
	@SuppressWarnings("unchecked")
	static List<NewsEntity> news(ListView rows) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) rows.getAdapter();
		// An empty list stands for a list that has no adapter yet, so waits on the size work
		// before the first load.
		return adapter == null ? new ArrayList<NewsEntity>()
				: ((com.norrano.news.base.BaseListAdapter<NewsEntity>) adapter.getWrappedAdapter()).list;
	}

	private static NewsListFragment currentPage(MainActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		// The page comes from the pager adapter by the current index.
		return (NewsListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	private static List<String> tabNames(Activity activity) {
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_item_text)).getText().toString());
		}
		return names;
	}

	private static List<String> gridNames(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_item)).getText().toString());
		}
		return names;
	}

	private static void touch(View grid, int action, View item) {
		// The item's left and top are relative to the grid, so the event lands at the item's
		// centre in the grid's own coordinates.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
				item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f, 0));
	}

	@Test
	public void channelStripSwitchesWrapsRefreshesAndJumps() throws Exception {
		// Twelve articles in channel 1 fill a first page of 10; the one article in channel 3 is
		// the only one on that tab.
		for (int i = 1; i <= 12; i++) {
			addNews(i, 1, 0);
		}
		addNews(20, 3, 0);
		// Replaces 丁 with 庚, channel 7, whose page is the picture list.
		ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).saveChannel(
				channels(server, "甲", "乙", "丙", "庚"), channels(null, "戊"));
		MainActivity activity = start();
		assertEquals(Arrays.asList("甲", "乙", "丙", "庚"), tabNames(activity));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		NewsListFragment first = currentPage(activity);
		waitFor(() -> news(rows(first)).size() == 10);

		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
		tabs.getChildAt(2).performClick();
		waitFor(() -> news(rows(currentPage(activity))).size() == 1);
		assertEquals("新闻20", news(rows(currentPage(activity))).get(0).getTitle());
		// The pager has extra pages at both ends: settling on 0 jumps to 4, the last channel, and
		// settling on 5 jumps to 1, the first.
		settle(pager, 1);
		settle(pager, 0);
		assertEquals(4, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(3).isSelected());
		assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(4) instanceof ImageListFragment);
		settle(pager, 5);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(0).isSelected());

		// The refresh button reloads the current list, so the new article 30 comes first.
		addNews(30, 1, 0);
		activity.findViewById(R.id.main_refresh).performClick();
		waitFor(() -> news(rows(first)).get(0).getId() == 30);

		ListView rows = rows(first);
		drag(first.getView().findViewById(R.id.ttufonewslist), -250);
		idle(3);
		int where = rows.getFirstVisiblePosition();
		assertTrue(where > 0);
		// A first tap on the news tab scrolls the list to the top; a second tap returns it to the
		// place it was scrolled to.
		activity.findViewById(R.id.main_tab_news).performClick();
		idle(2);
		assertEquals(0, rows.getFirstVisiblePosition());
		activity.findViewById(R.id.main_tab_news).performClick();
		idle(2);
		assertEquals(where, rows.getFirstVisiblePosition());
	}

	/** Long-presses the item at from in the grid and drags it over the item at to. */
	private static void dragChannel(DragGrid grid, int from, int to) throws Exception {
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(from));
		// Eight 100 ms rounds pass between the press and the first move, so the press is held long
		// enough to count as long.
		idle(8);
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(to));
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(to));
		idle(8);
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(to));
		idle(2);
	}

	private ChannelActivity openChannelEditor(MainActivity activity) throws Exception {
		activity.findViewById(R.id.button_more_columns).performClick();
		// Peeking leaves the intent queued, so finishEdit can pop it as the request whose result
		// it delivers.
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		assertTrue(intent.getBooleanExtra("isNewsForum", false));
		ChannelActivity edit = Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
		idle(1);
		return edit;
	}

	private static void finishEdit(MainActivity activity, ChannelActivity edit) throws Exception {
		// Back sets the editor's result, which receiveResult delivers to MainActivity with the
		// original intent and no data.
		edit.onBackPressed();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
				shadowOf(edit).getResultCode(), null);
		idle(2);
	}

	@Test
	public void editedChannelsRebuildStripAndPagesInNewOrder() throws Exception {
		MainActivity activity = start();
		ChannelActivity edit = openChannelEditor(activity);
		DragGrid grid = (DragGrid) edit.findViewById(R.id.channel_user_grid);
		GridView others = (GridView) edit.findViewById(R.id.channel_other_grid);
		// Dragging 丁 onto 丙 swaps them, and tapping 戊 moves it from the other grid to the end of
		// the user grid.
		dragChannel(grid, 3, 2);
		others.performItemClick(others.getChildAt(0), 0, 0);
		idle(1);
		assertEquals(Arrays.asList("甲", "乙", "丁", "丙", "戊"), gridNames(grid));
		assertEquals(0, others.getCount());

		finishEdit(activity, edit);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals(Arrays.asList("甲", "乙", "丁", "丙", "戊"), tabNames(activity));
		((LinearLayout) activity.findViewById(R.id.mRadioGroup_content)).getChildAt(2).performClick();
		idle(1);
		// The third tab is now 丁, channel 4, and its page holds that id.
		assertEquals(4, currentPage(activity).getArguments().getInt("id"));
	}

	@Test
	public void channelEditKeepsTheFirstTwoAndSavesOnlyAChange() throws Exception {
		MainActivity activity = start();
		ChannelActivity edit = openChannelEditor(activity);
		DragGrid grid = (DragGrid) edit.findViewById(R.id.channel_user_grid);
		// Two drags that undo each other, and a tap on the first channel, leave the order
		// unchanged, so the editor returns RESULT_CANCELED.
		dragChannel(grid, 1, 3);
		dragChannel(grid, 3, 1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle(1);
		assertEquals(Arrays.asList("甲", "乙", "丙", "丁"), gridNames(grid));
		finishEdit(activity, edit);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

		((LinearLayout) activity.findViewById(R.id.mRadioGroup_content)).getChildAt(3).performClick();
		edit = openChannelEditor(activity);
		grid = (DragGrid) edit.findViewById(R.id.channel_user_grid);
		// With 丁 selected, tapping 丙 removes it; the strip shrinks, the page stays on channel 4,
		// and 丙 is appended after 戊 in the other channels.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		finishEdit(activity, edit);
		assertEquals(Arrays.asList("甲", "乙", "丁"), tabNames(activity));
		assertEquals(4, currentPage(activity).getArguments().getInt("id"));
		ChannelManage manage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
		assertEquals(channels(null, "甲", "乙", "丁"), manage.getUserChannel());
		assertEquals(channels(null, "戊", "丙"), manage.getOtherChannel());
	}

	/** The shown row of item index (headers not counted). */
	static View rowAt(ListView rows, int index) {
		// Turns an item index into a child index: with one header, index 0 and the first visible
		// position 0 give child 1.
		return rows.getChildAt(rows.getHeaderViewsCount() + index - rows.getFirstVisiblePosition());
	}

	/** Whether the title shows in the grey of a read row. */
	static boolean greyed(View row, int title) {
		return ((TextView) row.findViewById(title)).getCurrentTextColor() == 0xff999999;
	}

	private static View tip(NewsListFragment page) {
		return page.getView().findViewById(R.id.layoutTip);
	}

	private static String tipText(NewsListFragment page) {
		return ((TextView) page.getView().findViewById(R.id.tvTip)).getText().toString();
	}

	@Test
	public void newsListShowsEachKindPagesOnAndEnds() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// i % 4 cycles the articles through 1, 2, 3 and 0 pictures; 13 and 14 are a large and
			// a topic article.
			addNews(i, 1, i % 4);
		}
		addNews(13, 1, 1).put("isLarge", true);
		addNews(14, 1, 1).put("topic", true);
		MainActivity activity = start();
		NewsListFragment page = currentPage(activity);
		ListView rows = rows(page);
		waitFor(() -> news(rows).size() == 10);
		// newest first: topic, large, then 0, 3, 2 and 1 pictures
		int[] shown = {R.id.topicImage, R.id.image0, R.id.list_item_stext_title, R.id.image3, R.id.twoPicImage1,
				R.id.twoPicImage1};
		for (int i = 0; i < shown.length; i++) {
			// Each row is built new from the adapter at the header-offset position and kept in
			// madeRows.
			View row = rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows);
			madeRows.add(row);
			assertTrue(row.findViewById(shown[i]) != null);
			// Rows show 14 down to 9, newest first.
			assertEquals("新闻" + (14 - i), ((TextView) row.findViewById(R.id.titleView)).getText().toString());
		}
		madeRows.add(rows.getAdapter().getView(5, null, rows));
		assertEquals(View.GONE, madeRows.get(madeRows.size() - 1).findViewById(R.id.twoPicImage2).getVisibility());

		View list = page.getView().findViewById(R.id.ttufonewslist);
		// Dragging up to the end loads the second page: 4 more, ending with article 1.
		drag(list, -1000); // to the end: the next page loads
		waitFor(() -> news(rows).size() == 14);
		assertEquals("新闻1", news(rows).get(13).getTitle());
		// the footer's loading row is gone once the page has loaded
		ViewGroup footer = (ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());
		drag(list, -1000);
		// A drag past the last page shows no_more_data, adds nothing, and the tip then hides.
		waitFor(() -> activity.getString(R.string.no_more_data).equals(tipText(page)));
		assertEquals(14, news(rows).size());
		waitFor(() -> tip(page).getVisibility() == View.GONE);
	}

	@Test
	public void openAdsFillTheirPlacesWithPlaceholderAds() throws Exception {
		AdManager.getInstance().setAdOpen("1001", true);
		for (int i = 1; i <= 10; i++) {
			addNews(i, 1, 0);
		}
		MainActivity activity = start();
		ListView rows = rows(currentPage(activity));
		// Ten articles plus one ad; the ad takes place 5 and copies the time text of the article
		// before it.
		waitFor(() -> news(rows).size() == 11);
		NewsEntity ad = news(rows).get(5);
		assertTrue(ad.isAdGdt());
		assertEquals(news(rows).get(4).getTimeAgo(), ad.getTimeAgo());
		View row = rows.getAdapter().getView(5 + rows.getHeaderViewsCount(), null, rows);
		assertTrue(row instanceof GDTNativeView2);
		// The ad row is a GDTNativeView2 whose first child text is filled in once the placeholder
		// ad loads.
		waitFor(() -> ((TextView) ((GDTNativeView2) row).getChildAt(0)).getText().toString().startsWith("推广"));
	}

	@Test
	public void theAdTablesLastPlaceTakesAnAd() throws Exception {
		AdManager.getInstance().setAdOpen("1001", true);
		List<NewsEntity> eighthPage = new ArrayList<NewsEntity>();
		for (int i = 0; i < 10; i++) {
			eighthPage.add(new NewsEntity());
		}
		// With 70 entries before this page, index 9 is place 80 overall.
		NewsListAdapter.insertAd(eighthPage, 70);
		assertTrue(eighthPage.get(9).isAdGdt()); // place 80
	}

	@Test
	public void offlineCopyStandsInForAFailedLoadAndRetryLoads() throws Exception {
		for (int i = 1; i <= 3; i++) {
			addNews(i, 1, 0);
		}
		System.setProperty("http.proxyPort", "1"); // no network
		// frames only as the clock goes (the list's pull scroll keys on real time and would run the clock away)
		ShadowChoreographer.setPaused(true);
		MainActivity activity = start();
		NewsListFragment page = currentPage(activity);
		View retry = page.getView().findViewById(R.id.btn_refresh_listview);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(activity.getString(R.string.refresh_listview_click),
				((TextView) page.getView().findViewById(R.id.tv_refresh_listview)).getText().toString());

		// With the server as proxy the retry loads all three articles and the retry button hides.
		server.useAsProxy();
		retry.performClick();
		waitFor(() -> news(rows(page)).size() == 3);
		assertEquals(View.GONE, retry.getVisibility());

		addNews(4, 1, 0);
		System.setProperty("http.proxyPort", "1");
		// Offline again after article 4 was added: the new screen shows the three saved entries
		// and the network_failed tip, not article 4.
		MainActivity again = start();
		NewsListFragment copy = currentPage(again);
		assertEquals(3, news(rows(copy)).size());
		waitFor(() -> tip(copy).getVisibility() == View.VISIBLE);
		assertEquals(again.getString(R.string.network_failed), tipText(copy));
		assertEquals("新闻3", news(rows(copy)).get(0).getTitle());
	}

	@Test
	public void bannerTurnsByItselfWrapsAndOpensItsArticle() throws Exception {
		addNews(1, 1, 0).put("bannerImg", "http://img.newsapp.example/img/news_1.png");
		addNews(2, 1, 0).put("bannerImg", "http://img.newsapp.example/img/pic_1.png");
		MainActivity activity = start();
		NewsListFragment page = currentPage(activity);
		waitFor(() -> news(rows(page)).size() == 2);
		ViewPager banner = (ViewPager) page.getView().findViewById(R.id.newsPager);
		TextView title = (TextView) page.getView().findViewById(android.R.id.text1);
		// The banner also has extra pages at its ends: it starts at item 1 with the newest
		// article, article 2.
		assertEquals(1, banner.getCurrentItem());
		assertEquals("新闻2", title.getText().toString());
		// its timer turns it every five seconds
		waitFor(() -> banner.getCurrentItem() == 2);
		assertEquals("新闻1", title.getText().toString());
		// From item 2 the banner comes back to item 1 and article 2; computeScroll is called each
		// round so its scroll moves on between checks.
		waitFor(() -> {
			banner.computeScroll();
			return banner.getCurrentItem() == 1;
		});
		assertEquals("新闻2", title.getText().toString());

		for (int i = 0; i < banner.getChildCount(); i++) {
			View picture = banner.getChildAt(i);
			// Only the child whose left edge equals the banner's scroll offset is on screen; its
			// tag is the picture of article 2.
			if (picture.getLeft() == banner.getScrollX()) {
				assertEquals("2", ((NewsPic) picture.getTag()).getId());
				picture.performClick();
			}
		}
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(2, ((NewsEntity) opened.getSerializableExtra("news")).getId());

		// A refresh builds a new banner, and the old one's timer stops.
		int oldItem = banner.getCurrentItem();
		activity.findViewById(R.id.main_refresh).performClick();
		waitFor(() -> page.getView().findViewById(R.id.newsPager) != banner);
		ViewPager renewed = (ViewPager) page.getView().findViewById(R.id.newsPager);
		waitFor(() -> renewed.getCurrentItem() == 2);
		assertEquals(oldItem, banner.getCurrentItem());
	}

	@Test
	public void rowOpensItsArticleOrTopicAndStaysRead() throws Exception {
		addNews(1, 1, 0);
		addNews(2, 1, 1).put("topic", true);
		MainActivity activity = start();
		NewsListFragment page = currentPage(activity);
		ListView rows = rows(page);
		waitFor(() -> news(rows).size() == 2 && rows.getChildCount() > 2);
		// Position 1 is the first item after one header: article 2, the topic, which opens
		// TopicListActivity with its id as sid.
		rows.performItemClick(rowAt(rows, 0), 1, 0);
		Intent topic = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicListActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("2", topic.getStringExtra("sid"));

		View row = rowAt(rows, 1);
		// Opening article 1 greys its row at once and records its id in the read table.
		rows.performItemClick(row, 2, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("新闻1", ((NewsEntity) article.getSerializableExtra("news")).getTitle());
		assertTrue(greyed(row, R.id.titleView));
		assertTrue(DbManager.getInstance().getSeeNews("select * from " + DatabaseConfig.TABLE_SEE_NEWS, activity)
				.contains("1"));
	}

	@Test
	public void readMarksHoldAcrossLoads() throws Exception {
		addNews(1, 1, 0);
		addNews(2, 1, 0);
		// Article 1 is marked read in the database before the list first loads.
		DbManager.getInstance().changeData(AppApplication.getApp(),
				"insert into " + DatabaseConfig.TABLE_SEE_NEWS + " values('1')");
		MainActivity activity = start();
		ListView rows = rows(currentPage(activity));
		waitFor(() -> news(rows).size() == 2 && rows.getChildCount() > 2);
		assertFalse(greyed(rowAt(rows, 0), R.id.titleView));
		assertTrue(greyed(rowAt(rows, 1), R.id.titleView));

		// Article 2 is read by a click; after the refresh adds article 3, only that new article is
		// unread.
		rows.performItemClick(rowAt(rows, 0), 1, 0);
		addNews(3, 1, 0);
		activity.findViewById(R.id.main_refresh).performClick();
		waitFor(() -> news(rows).size() == 3);
		assertEquals(Arrays.asList(false, true, true), Arrays.asList(news(rows).get(0).isReadStatus(),
				news(rows).get(1).isReadStatus(), news(rows).get(2).isReadStatus()));
	}
}
