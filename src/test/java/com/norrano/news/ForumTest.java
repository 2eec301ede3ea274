/*
 * Exercises the forum tab of MainActivity under Robolectric against an ApiServer started per test:
 * the section tabs and their pager, a section's thread list with retry, paging, refresh and read
 * marking, and the boards list that opens a CircleActivity. addPosts, addBoard, rowCount and title
 * are package-level helpers that ForumPostTest also uses to seed the store and to read
 * pull-to-refresh lists, skipping their header and footer rows. Every click that posts work to the
 * main looper is followed by idle() before its effect is checked.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.adapter.FragmentListPagerAdapter;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.forum.ForumChannelFragment;
import com.norrano.news.forum.ForumListFragment;
import com.norrano.news.forum.ForumListFragment2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

/** The forum tab: sections as tabs, each section's thread list, and the boards. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Makes count posts in board fid, titled prefix0, prefix1, ... (the last is the newest). */
	static void addPosts(ApiServer server, String fid, String prefix, int count) {
		JSONArray posts = server.store.list("forumPosts");
		for (int i = 0; i < count; i++) {
			JSONObject post = new JSONObject();
			post.put("tid", 900 + posts.size());
			post.put("fid", fid);
			// Posts default to uid 77; ForumPostTest re-tags its own posts to 88 to tell them
			// apart.
			post.put("uid", "77");
			post.put("author", "测试者");
			post.put("title", prefix + i);
			post.put("content", "内容" + i);
			post.put("time", 1800000000L + posts.size());
			post.put("laud", "0");
			post.put("stamp", "0");
			posts.add(post);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idling after the click lets the fragment transaction commit so getFragments includes the
	 * forum tab; if it is absent the helper fails with an AssertionError.
	 */
	private ForumChannelFragment openForumTab(MainActivity activity) {
		activity.findViewById(R.id.main_tab_forum).performClick();
		idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ForumChannelFragment) {
				return (ForumChannelFragment) fragment;
			}
		}
		throw new AssertionError("no forum tab");
	}

	/** Opens the section editor from the forum tab, taps item index of one of its grids and goes back. */
	private static void editSections(MainActivity activity, ForumChannelFragment tab, int grid, int index) {
		tab.getView().findViewById(R.id.button_more_columns).performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertFalse(more.getBooleanExtra("isNewsForum", true));
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, more).setup().get();
		GridView items = (GridView) channels.findViewById(grid);
		items.performItemClick(items.getChildAt(index), index, 0);
		channels.onBackPressed();
		shadowOf(activity).receiveResult(more, shadowOf(channels).getResultCode(), null);
		idle();
	}

	@Test
	public void sectionsShowAsWrappingTabsAndMoreRebuildsThem() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ForumChannelFragment tab = openForumTab(activity);
		LinearLayout tabs = (LinearLayout) tab.getView().findViewById(R.id.mRadioGroup_content);
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.mViewPager);
		// Four sections give six pages: the tests expect an extra page at each end, so page 1 is
		// the first section and page 0 stands for the last.
		assertEquals(4, tabs.getChildCount());
		assertEquals("最新", ((TextView) tabs.getChildAt(0).findViewById(R.id.tab_item_text)).getText());
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// Swiping left of the first section lands on the last one.
		pager.setCurrentItem(0, false);
		idle();
		// Landing on page 0 selects tab 3, the last of the four sections.
		assertTrue(tabs.getChildAt(3).isSelected());

		// Taking item 0 from the other grid appends a fifth section, so there are five tabs and
		// seven pages.
		editSections(activity, tab, R.id.channel_other_grid, 0);
		assertEquals(5, tabs.getChildCount());
		assertEquals("活动", ((TextView) tabs.getChildAt(4).findViewById(R.id.tab_item_text)).getText());
		assertEquals(7, pager.getAdapter().getCount());

		// On the last section, removing another one keeps the last section shown.
		pager.setCurrentItem(5, false);
		idle();
		editSections(activity, tab, R.id.channel_user_grid, 2);
		assertEquals(4, tabs.getChildCount());
		assertEquals("活动", currentPage(tab).getArguments().getString("text"));
	}

	/**
	 * Reads the fragment for the pager's current page through the app's pager adapter.
	 */
	private static ForumListFragment2 currentPage(ForumChannelFragment tab) {
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.mViewPager);
		return (ForumListFragment2) ((FragmentListPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	/**
	 * Strips header and footer rows from the list count; for example, 10 posts with one header and
	 * one footer give a count of 12 and a result of 10.
	 */
	static int rowCount(ListView rows) {
		return rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
	}

	/**
	 * Row 0 means the first data row, after any header rows.
	 */
	static String title(ListView rows, int row) {
		return ((ForumEntity) rows.getItemAtPosition(row + rows.getHeaderViewsCount())).getTitle();
	}

	@Test
	public void threadListRetriesRefreshesPagesOnAndGreysReadThreads() throws Exception {
		server.store.list("forumPosts").clear();
		addPosts(server, "1", "帖", 12);
		// Pointing HTTP proxying at port 1 makes the first load fail so the retry icon appears;
		// server.useAsProxy then lets the retry reach the server.
		System.setProperty("http.proxyPort", "1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ForumListFragment2 page = currentPage(openForumTab(activity));
		View retry = page.getView().findViewById(R.id.refreshIcon);
		TestServer.waitFor(() -> retry.getVisibility() == View.VISIBLE);

		server.useAsProxy();
		retry.performClick();
		ListView rows = ((PullToRefreshListView) page.getView().findViewById(R.id.forum_list)).getRefreshableView();
		TestServer.waitFor(() -> rowCount(rows) == 10);
		assertEquals("帖11", title(rows, 0));

		// Scrolling to the end loads the next page.
		page.onScroll(rows, 5, 7, 12);
		page.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> rowCount(rows) == 12);
		assertEquals("帖0", title(rows, 11));

		// Opening a thread marks it read; a refresh keeps it grey.
		int first = rows.getHeaderViewsCount();
		View row = rows.getAdapter().getView(first + 1, null, rows);
		rows.performItemClick(row, first + 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("帖10", ((ForumEntity) detail.getSerializableExtra("news")).getTitle());
		assertEquals(1, detail.getIntExtra("channel", 0));
		assertFalse(row.findViewById(R.id.titleView).isEnabled());

		// After one more post and a refresh, the read post shifts to the third row and must still
		// be disabled while the row now second is enabled, so read state follows the post rather
		// than its position.
		addPosts(server, "1", "新帖", 1);
		activity.findViewById(R.id.main_refresh).performClick();
		TestServer.waitFor(() -> "新帖0".equals(title(rows, 0)));
		assertEquals(10, rowCount(rows));
		assertFalse(rows.getAdapter().getView(first + 2, null, rows).findViewById(R.id.titleView).isEnabled());
		assertTrue(rows.getAdapter().getView(first + 1, null, rows).findViewById(R.id.titleView).isEnabled());
	}

	/**
	 * The image URL lies under the same image host GalleryTest loads pictures from.
	 */
	static void addBoard(ApiServer server, String fid, String name) {
		JSONObject board = new JSONObject();
		board.put("fid", fid);
		board.put("name", name);
		board.put("img", "http://img.newsapp.example/img/pic_1.png");
		board.put("desc", name + "的介绍");
		server.store.list("forumBoards").add(board);
	}

	@Test
	public void boardsLoadRefreshAndOpenABoardsPosts() throws Exception {
		server.store.list("forumBoards").clear();
		addBoard(server, "41", "板一");
		addPosts(server, "41", "圈帖", 2);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		openForumTab(activity);
		activity.findViewById(R.id.main_circle).performClick();
		idle();
		// The loop keeps the last ForumListFragment found among the activity's fragments.
		ForumListFragment boards = null;
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof ForumListFragment) {
				boards = (ForumListFragment) fragment;
			}
		}
		ListView rows = boards.listView.getRefreshableView();
		TestServer.waitFor(() -> rowCount(rows) == 1);
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		// The count on the card is 2, the number of posts seeded in board 41.
		assertEquals("2", ((TextView) row.findViewById(R.id.card_count)).getText().toString());

		addBoard(server, "42", "板二");
		activity.findViewById(R.id.main_refresh).performClick();
		TestServer.waitFor(() -> rowCount(rows) == 2);

		// The row view built before the refresh is reused for the click; the position still
		// selects the first board.
		rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
		Intent open = shadowOf(activity).getNextStartedActivity();
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class, open).setup().get();
		assertEquals("板一", ((TextView) circle.findViewById(R.id.circle_title)).getText().toString());
		ListView posts = ((PullToRefreshListView) circle.findViewById(R.id.circle_list)).getRefreshableView();
		TestServer.waitFor(() -> rowCount(posts) == 2);
		// The board's list shows its posts newest first, so the second row opens the older post.
		assertEquals("圈帖1", title(posts, 0));

		posts.performItemClick(null, posts.getHeaderViewsCount() + 1, 0);
		Intent detail = shadowOf(circle).getNextStartedActivity();
		assertEquals(ForumDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("圈帖0", ((ForumEntity) detail.getSerializableExtra("news")).getTitle());
	}
}
