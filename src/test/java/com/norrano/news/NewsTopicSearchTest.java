/*
 * Drives the news app's topic list, search screen and city list under Robolectric against a local
 * API server, whose in-memory store each test seeds with news rows and hot search words. Loads
 * finish asynchronously, so the tests poll with waitFor before they assert. They read results from
 * views, from the latest toast and from the intents the shadow activity records. The helpers
 * imported from NewsTabTest add news rows, drag lists, pick rows and check whether text is greyed.
 */
package com.norrano.news;

import static com.norrano.news.NewsTabTest.addNews;
import static com.norrano.news.NewsTabTest.drag;
import static com.norrano.news.NewsTabTest.greyed;
import static com.norrano.news.NewsTabTest.rowAt;
import static com.norrano.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.DataLists;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.forum.NewsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** The news tab's topic list, search and city list. */
@RunWith(RobolectricTestRunner.class)
public class NewsTopicSearchTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// Both lists are emptied so the counts and orderings asserted below depend only on the
		// rows each test adds.
		server.store.list("news").clear();
		server.store.list("newsSearchWords").clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(View view, int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void topicListPagesOnKeepsReadStateAndOpensAnArticle() throws Exception {
		// Item 100 is the topic itself; its title is what the topic header must show.
		addNews(server, 100, 1, 1).put("topic", true);
		((JSONObject) server.store.list("news").get(0)).put("title", "专题");
		// Twelve member items point at topic 100, with the third argument alternating between 1
		// and 0.
		for (int i = 1; i <= 12; i++) {
			addNews(server, i, 1, i % 2).put("topicId", 100);
		}
		// Item 11 is written to the seen-news table before the activity opens, so its row must
		// render greyed.
		DbManager.getInstance().changeData(null, "insert into " + DatabaseConfig.TABLE_SEE_NEWS + " values('11')");
		TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class,
				new Intent().putExtra("sid", "100")).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.topic_list);
		ListView rows = list.getRefreshableView();
		// The first page holds 10 items, newest first: row 0 is item 12, which is unread and
		// tagged latest, and row 1 is the already-seen item 11.
		waitFor(() -> activity.adapter.getCount() == 10 && rows.getChildCount() > 2);
		assertEquals("专题", text(activity.getWindow().getDecorView(), R.id.topic_list_title));
		assertEquals("新闻12", text(rowAt(rows, 0), R.id.topic_title));
		assertEquals(View.VISIBLE, rowAt(rows, 0).findViewById(R.id.dim_latest_tag).getVisibility());
		assertFalse(greyed(rowAt(rows, 0), R.id.topic_title));
		assertTrue(greyed(rowAt(rows, 1), R.id.topic_title));

		// Dragging past the end asks for the next page; only items 2 and 1 remain, so the adapter
		// reaches 12 with item 1 last.
		drag(list, -2000);
		waitFor(() -> activity.adapter.getCount() == 12);
		assertEquals("新闻1", activity.adapter.getItem(11).getTitle());
		// With nothing left, a second drag adds no rows and toasts last_already instead.
		drag(list, -2000);
		waitFor(() -> activity.getString(R.string.last_already).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, activity.adapter.getCount());

		View row = rows.getChildAt(rows.getChildCount() - 2);
		// The ListView position counts the pull-to-refresh header, so the adapter item is position
		// - 1.
		int position = rows.getPositionForView(row);
		rows.performItemClick(row, position, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		NewsEntity opened = (NewsEntity) article.getSerializableExtra("news");
		assertEquals(activity.adapter.getItem(position - 1).getId(), opened.getId());
		// Opening an article greys its row in place and records its id in the seen-news table.
		assertTrue(greyed(row, R.id.topic_title));
		assertTrue(DbManager.getInstance().getSeeNews("select * from " + DatabaseConfig.TABLE_SEE_NEWS, activity)
				.contains(String.valueOf(opened.getId())));
	}

	private void addWord(String word, int count) {
		JSONObject hot = new JSONObject();
		hot.put("word", word);
		hot.put("count", count);
		// The hot-word entry goes into the server's list with its search count.
		server.store.list("newsSearchWords").add(hot);
	}

	@Test
	public void searchFromTheMineTabFindsOrSaysNothingAndOpensAResult() throws Exception {
		// Items 1 and 2 match the query, one by title and one by summary; item 3 matches nothing.
		addNews(server, 1, 1, 0).put("title", "舰队远航");
		addNews(server, 2, 2, 1).put("summary", "舰队归来");
		addNews(server, 3, 1, 0);
		// The grid is expected highest count first, so the count-9 word is cell 0, the count-5
		// word is cell 1, and a fourth, empty cell follows the three words.
		addWord("坦克", 5);
		addWord("舰队", 9);
		addWord("导弹", 1);
		MainActivity main = NewsTabTest.start();
		// The search entry is reached from the Mine tab, and its started intent is used to build
		// SearchActivity.
		main.findViewById(R.id.main_tab_mine).performClick();
		NewsTabTest.idle(1);
		main.findViewById(R.id.search_layout).performClick();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		GridView hot = (GridView) search.findViewById(R.id.search_hot_grid);
		waitFor(() -> hot.getChildCount() == 4);
		assertEquals("舰队", text(hot.getChildAt(0), R.id.textView1));
		assertEquals("", text(hot.getChildAt(3), R.id.textView1));

		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		// A whitespace-only query toasts news_search_empty instead of searching.
		edit.setText("  ");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(search.getString(R.string.news_search_empty), ShadowToast.getTextOfLatestToast());

		edit.setText("舰队");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = (ListView) search.findViewById(R.id.search_result_list);
		// A successful search hides the hot-word layout and raises the word's server count from 9
		// to 10.
		waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 2);
		assertEquals(View.GONE, search.findViewById(R.id.search_hot_layout).getVisibility());
		assertEquals(10, server.store.find("newsSearchWords", "word", "舰队").getIntValue("count"));
		// Results are newest first, so child 1 is item 1.
		results.performItemClick(results.getChildAt(1), 1, 0);
		assertEquals(1, ((NewsEntity) shadowOf(search).getNextStartedActivity().getSerializableExtra("news"))
				.getId());

		// Tapping hot cell 1 puts that word in the box and searches it; nothing matches, so the
		// no-result view and hot layout show, the results hide and result_news_is_null is toasted.
		hot.performItemClick(hot.getChildAt(1), 1, 0);
		waitFor(() -> search.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
		assertEquals("坦克", edit.getText().toString());
		assertEquals(View.GONE, results.getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_hot_layout).getVisibility());
		assertEquals(search.getString(R.string.result_news_is_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchRowsTakenForOtherResultsShowTheirOwnPictures() throws Exception {
		for (int pictures = 0; pictures <= 3; pictures++) {
			// Items 1 to 4 carry 0 to 3 pictures and all match the query.
			addNews(server, pictures + 1, 1, pictures).put("title", "舰队" + pictures);
		}
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		edit.setText("舰队");
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> search.newsAdapter.getCount() == 4);
		ListView results = (ListView) search.findViewById(R.id.search_result_list);
		// newest first: row r has 3 - r pictures
		View row = search.newsAdapter.getView(2, search.newsAdapter.getView(3, null, results), results);
		// Row 2 (one picture) is bound into the view made for row 3 (no pictures), so the recycled
		// row must show the small picture again.
		assertEquals(View.VISIBLE, row.findViewById(R.id.small_news_pic).getVisibility());
		// Row 0 has three pictures; the wait ends once the third slot's drawable has been replaced
		// by the loaded image.
		View strip = search.newsAdapter.getView(0, null, results);
		ImageView third = (ImageView) strip.findViewById(R.id.strip_item_pic_3);
		Drawable loading = third.getDrawable();
		waitFor(() -> third.getDrawable() != loading);
		// Rebinding that strip to row 1 (two pictures) must clear the third slot rather than keep
		// row 0's picture.
		search.newsAdapter.getView(1, strip, results);
		assertNull(third.getDrawable());
	}

	@Test
	public void cityHeaderOpensTheCityList() throws Exception {
		MainActivity main = NewsTabTest.start();
		// The "android:switcher:<pager id>:<position>" tag picks the pager's second page, which
		// holds the city channel.
		NewsListFragment page = (NewsListFragment) main.getSupportFragmentManager().getFragments().get(0)
				.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
		page.initCityChannel();
		NewsTabTest.idle(1);
		page.getView().findViewById(R.id.textview_see_most_city).performClick();
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.city_list);
		// The list shows every city from DataLists, each prefixed by a letter heading, the first
		// as "A  " plus its name.
		assertEquals(DataLists.getCityList().size(), list.getAdapter().getCount());
		assertEquals("A  " + DataLists.getCityList().get(0).name, list.getAdapter().getItem(0));
	}
}
