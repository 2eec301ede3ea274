/*
 * Drives thread writing end to end under Robolectric against an ApiServer whose forumPosts list is
 * emptied before each test, with board 41 added and a user logged in through
 * ForumDetailTest.logIn. Each test opens CircleActivity for board 41, clicks its send button and
 * builds SendArticleActivity from the captured intent, keeping that intent in write so the
 * writer's result can later be handed back to the board. Results between chained screens (photo
 * grid, album list, writer, board) are passed along by hand with receiveResult, because
 * Robolectric records started activities but never runs them or delivers their results. Drafts are
 * observed through the app's shared preferences, and the user's own threads are reached through
 * MainActivity's mine tab.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumChanmelItem;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import apiserver.ApiServer;

/** Posting a thread from a board with pictures and a draft, and the user's own threads. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so the PNG copies the
	 * Pictures provider reports never outlive one test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Started fresh in setUp and stopped in tearDown, so every test sees only the store contents
	 * it seeds.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// Emptied so that lookups by title and list positions see only the posts the running test
		// creates.
		server.store.list("forumPosts").clear();
		ForumTest.addBoard(server, "41", "板");
		ForumDetailTest.logIn(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The phone's pictures: count copies of a small PNG in one album. */
	public static class Pictures extends ContentProvider {
		/**
		 * Static because Robolectric constructs the provider itself; a test must assign the array
		 * before the provider is queried.
		 */
		static File[] files;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor takes whatever columns the caller asked for and each row fills the first
			// two with the file path and one fixed album name. Every file therefore lands in a
			// single bucket, which the one-album assertion relies on. Selection, arguments and
			// sort order are ignored.
			MatrixCursor cursor = new MatrixCursor(columns);
			for (File file : files) {
				cursor.addRow(new Object[] {file.getPath(), "相机"});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert, delete and update change nothing and report no
		 * affected rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Overwritten by every openSend call, so it always holds the request of the latest writer
	 * opened.
	 */
	private Intent write;

	/**
	 * Returns the controller rather than the activity so a test can later drive the writer through
	 * pause, stop and destroy. setup() runs create, start and resume before anything is clicked.
	 */
	private ActivityController<SendArticleActivity> openSend(CircleActivity circle) {
		circle.findViewById(R.id.circle_send).performClick();
		write = shadowOf(circle).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SendArticleActivity.class, write).setup();
	}

	private static String text(SendArticleActivity send, int id) {
		return ((EditText) send.findViewById(id)).getText().toString();
	}

	/**
	 * The board id and name match the board added in setUp, so the writer posts into a board the
	 * server knows.
	 */
	private static CircleActivity openBoard() {
		ForumChanmelItem board = new ForumChanmelItem();
		board.setFid("41");
		board.setName("板");
		return Robolectric.buildActivity(CircleActivity.class, new Intent().putExtra("dataEntity", board)).setup().get();
	}

	@Test
	public void threadWithPicturesPostsToTheBoard() throws Exception {
		// Ten pictures are one more than the picker accepts, so the last tap shows the
		// nine-picture cap.
		Pictures.files = new File[10];
		for (int i = 0; i < 10; i++) {
			Pictures.files[i] = folder.newFile("p" + i + ".png");
			// A real PNG is copied so every file decodes as an image; REPLACE_EXISTING is needed
			// because newFile has already created an empty file at that path.
			Files.copy(new File("stubs/data/img/pic_1.png").toPath(), Pictures.files[i].toPath(),
					java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		}
		// Registering under the MediaStore authority routes the album screen's media query to
		// Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
		CircleActivity circle = openBoard();
		SendArticleActivity send = openSend(circle).get();
		((EditText) send.findViewById(R.id.send_article_title_edit)).setText("新帖标题");
		((EditText) send.findViewById(R.id.send_article_content_edit)).setText("新帖内容");

		send.findViewById(R.id.send_article_image_btn).performClick();
		send.findViewById(R.id.send_article_add_image).performClick();
		Intent albums = shadowOf(send).getNextStartedActivityForResult().intent;
		AllPhotoActivity all = Robolectric.buildActivity(AllPhotoActivity.class, albums).setup().get();
		ListView buckets = (ListView) all.findViewById(R.id.all_photo_list);
		// One bucket is expected because every row carries the same album name; its count label
		// shows all ten files.
		assertEquals(1, buckets.getAdapter().getCount());
		TextView count = (TextView) buckets.getAdapter().getView(0, null, buckets).findViewById(R.id.count);
		assertEquals("10张", count.getText().toString());
		buckets.performItemClick(null, 0, 0);
		Intent pick = shadowOf(all).getNextStartedActivityForResult().intent;
		PhotoItemActivity photos = Robolectric.buildActivity(PhotoItemActivity.class, pick).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.photo_item_grid);
		// All ten cells are tapped while the finish label settles at 9 of 9, so the tenth
		// selection is refused.
		for (int i = 0; i < 10; i++) {
			grid.performItemClick(null, i, 0);
		}
		TextView finish = (TextView) photos.findViewById(R.id.photo_item_finish);
		assertEquals("完成(9/9)", finish.getText().toString());
		finish.performClick();
		// Results are passed back in reverse order of opening: the grid's result to the album
		// list, then the album list's to the writer, whose image grid then holds the nine picks.
		shadowOf(all).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		shadowOf(send).receiveResult(albums, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
		assertEquals(9, ((GridView) send.findViewById(R.id.send_article_images)).getAdapter().getCount());

		send.findViewById(R.id.send_article_send).performClick();
		// Finishing the writer is the signal that the send completed, so the server store can be
		// checked afterwards.
		TestServer.waitFor(() -> send.isFinishing());
		JSONObject post = server.store.find("forumPosts", "title", "新帖标题");
		assertEquals("41", post.getString("fid"));
		assertEquals(9, post.getJSONArray("pics").size());
		// Feeding the writer's result to the board under the original request makes the board show
		// the new thread at its first data row, after the pull-to-refresh header rows.
		shadowOf(circle).receiveResult(write, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		ListView posts = ((PullToRefreshListView) circle.findViewById(R.id.circle_list)).getRefreshableView();
		assertEquals("新帖标题", ((ForumEntity) posts.getItemAtPosition(posts.getHeaderViewsCount())).getTitle());
	}

	@Test
	public void leavingUnsentKeepsADraftThatASentPostClears() throws Exception {
		// Mode 0 opens the private preferences file the app itself uses for the draft.
		SharedPreferences config = AppApplication.getApp().getSharedPreferences(AppConfig.configFileName, 0);
		CircleActivity circle = openBoard();
		ActivityController<SendArticleActivity> first = openSend(circle);
		((EditText) first.get().findViewById(R.id.send_article_title_edit)).setText("草稿标题");
		((EditText) first.get().findViewById(R.id.send_article_content_edit)).setText("草稿内容");
		// The draft is checked only after cancel and a full teardown, and the wait tolerates the
		// content key being written at any point in that sequence.
		first.get().findViewById(R.id.send_article_cancel).performClick();
		first.pause().stop().destroy();
		TestServer.waitFor(() -> "草稿内容".equals(config.getString(AppConfig.sendArticleContentKey, "")));

		// A second writer on the same board must restore both title and content from the saved
		// draft.
		ActivityController<SendArticleActivity> again = openSend(circle);
		assertEquals("草稿标题", text(again.get(), R.id.send_article_title_edit));
		assertEquals("草稿内容", text(again.get(), R.id.send_article_content_edit));
		again.get().findViewById(R.id.send_article_send).performClick();
		TestServer.waitFor(() -> again.get().isFinishing());
		again.pause().stop().destroy();
		// The empty-string default also accepts a removed key, so the check holds whether sending
		// clears or deletes the draft.
		TestServer.waitFor(() -> "".equals(config.getString(AppConfig.sendArticleContentKey, "")));
		assertEquals("", text(openSend(circle).get(), R.id.send_article_title_edit));
		assertEquals("草稿内容", server.store.find("forumPosts", "title", "草稿标题").getString("content"));
	}

	/**
	 * Posts get uid 88 by matching the title prefix, so posts made with any other prefix keep the
	 * uid 77 set by addPosts and count as someone else's.
	 */
	private void addMyPosts(String prefix, int count) {
		ForumTest.addPosts(server, "41", prefix, count);
		for (Object post : server.store.list("forumPosts")) {
			if (((JSONObject) post).getString("title").startsWith(prefix)) {
				((JSONObject) post).put("uid", "88");
			}
		}
	}

	private MyArcriesActivity openMyPosts() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine).performClick();
		// Idling lets the mine tab's fragment commit, so its layout exists before the click that
		// follows.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.mine_military_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(MyArcriesActivity.class, intent).setup().get();
	}

	/** Deletes row after the confirm dialog, in the edit mode. */
	private static void delete(MyArcriesActivity mine, ListView rows, int row) {
		mine.findViewById(R.id.my_articles_edit).performClick();
		rows.getAdapter().getView(rows.getHeaderViewsCount() + row, null, rows).findViewById(R.id.delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void myPostsListRefreshPageOnAndDeleteAfterConfirming() throws Exception {
		// Twelve own posts plus one from another user: the list must show only the twelve, newest
		// first, ten to a page.
		addMyPosts("我的帖", 12);
		ForumTest.addPosts(server, "41", "别人的帖", 1);
		MyArcriesActivity mine = openMyPosts();
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.my_articles_list);
		ListView rows = list.getRefreshableView();
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 10);
		assertEquals("我的帖11", ForumTest.title(rows, 0));

		// First visible 5 plus 7 visible reaches the total of 12, so going idle at that point asks
		// for the next page.
		list.onScroll(rows, 5, 7, 12);
		list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 12);

		// After a refresh the first page is reloaded: the new post is on top and the list is back
		// to ten rows.
		addMyPosts("新的帖", 1);
		list.setRefreshing();
		TestServer.waitFor(() -> "新的帖0".equals(ForumTest.title(rows, 0)));
		assertEquals(10, ForumTest.rowCount(rows));

		// Row 1 is now the post with suffix 11, since the new post took row 0; deleting it removes
		// it from the store and moves suffix 10 up into row 1.
		delete(mine, rows, 1);
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 9);
		assertEquals(null, server.store.find("forumPosts", "title", "我的帖11"));
		assertEquals("我的帖10", ForumTest.title(rows, 1));
	}

	@Test
	public void deletingTheLastPostEmptiesTheList() throws Exception {
		addMyPosts("唯一的帖", 1);
		MyArcriesActivity mine = openMyPosts();
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.my_articles_list)).getRefreshableView();
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 1);
		delete(mine, rows, 0);
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 0);
		// With no posts left the edit button hides and the empty view shows; the store is empty
		// because setUp cleared it and only one post was added.
		assertEquals(View.GONE, mine.findViewById(R.id.my_articles_edit).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.my_articles_empty).getVisibility());
		assertEquals(0, server.store.list("forumPosts").size());
	}
}
