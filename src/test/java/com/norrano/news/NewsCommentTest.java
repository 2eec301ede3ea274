/*
 * Robolectric tests of the comments page of DetailsActivity and of writing comments, against an
 * ApiServer that setUp starts and seeds with article 950. comments seeds comment records, login
 * puts one user both on the server and in local preferences, and showComments opens the page and
 * waits for the list. adapter unwraps the CommentAdapter3 from the pull-to-refresh list. write
 * fills in SendCommentActivity and passes its result back to DetailsActivity, because Robolectric
 * does not deliver results between activities built separately. The tests cover the hot and all
 * lists, paging, refresh, retry after a failed load, lauds, reports, copy, replies and the
 * logged-out path.
 */
package com.norrano.news;

import static com.norrano.news.ArticleTest.article;
import static com.norrano.news.ArticleTest.lastToast;
import static com.norrano.news.ArticleTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.adapter.CommentAdapter3;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import apiserver.ApiServer;
import apiserver.Store;

/** The news comments page (DetailsActivity's second page, CommentFragment) and writing comments. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentTest {

	/**
	 * One test stops this server and starts a new one; tearDown stops whichever is current.
	 */
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		article(server, 950);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** count comments on article 950, newest first by id; the first has lauds enough to be hot. */
	private void comments(int count) {
		// comments(25) makes ids 9501 to 9525 with floor numbers 1 to 25. Times rise with i, so
		// 9525 is the newest, and only 9501, with 9 lauds, is hot.
		for (int i = 1; i <= count; i++) {
			JSONObject comment = new JSONObject();
			comment.put("id", 9500 + i);
			comment.put("aid", "950");
			comment.put("author", "读者" + i);
			comment.put("content", "评论" + i);
			comment.put("loushu", i);
			comment.put("laud", i == 1 ? 9 : 0);
			comment.put("time", Store.now() - 1000 + i);
			server.store.list("comments").add(comment);
		}
	}

	/**
	 * Local and server user share id 950, so the server can find the poster of a comment and give
	 * its nickname as author.
	 */
	static void login(ApiServer server) {
		JSONObject stored = new JSONObject();
		stored.put("id", "950");
		stored.put("nickname", "写评论的人");
		server.store.list("users").add(stored);
		UserInfo user = new UserInfo();
		user.setId("950");
		user.setNickname("写评论的人");
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
	}

	/** Goes to the comments page and waits for the list. */
	private static CommentAdapter3 showComments(DetailsActivity activity) throws Exception {
		activity.findViewById(R.id.btn_comment).performClick();
		// The list loads asynchronously, so adapter returns null until the page has set one.
		TestServer.waitFor(() -> adapter(activity) != null);
		return adapter(activity);
	}

	static CommentAdapter3 adapter(DetailsActivity activity) {
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
		// Once the list has headers or footers, ListView wraps the adapter in a
		// HeaderViewListAdapter; either way the CommentAdapter3 is returned.
		if (list.getAdapter() instanceof HeaderViewListAdapter) {
			return (CommentAdapter3) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		}
		return (CommentAdapter3) list.getAdapter();
	}

	/** Writes text on the comment screen the last click opened and hands its result back. */
	static void write(DetailsActivity activity, String text) {
		// Pops the oldest started intent, which must be the SendCommentActivity one the last click
		// opened.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, intent).setup().get();
		((EditText) send.findViewById(R.id.send_comment_edit)).setText(text);
		send.findViewById(R.id.send_comment_send).performClick();
		// A result goes back only if the send click finished the screen; it is passed with the
		// same intent, so DetailsActivity's result handling sees the request it made.
		if (send.isFinishing()) {
			shadowOf(activity).receiveResult(intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		}
	}

	@Test
	public void commentsPageListsHotThenAllRefreshesPagesOnAndRetries() throws Exception {
		DetailsActivity activity = open(DetailsActivity.class, 950);
		// Stopping the server before opening the page makes the load fail, so the reload icon
		// appears.
		server.stop();
		activity.findViewById(R.id.btn_comment).performClick();
		View retry = activity.findViewById(R.id.reloadIcon);
		TestServer.waitFor(() -> retry.getVisibility() == View.VISIBLE);

		server = TestServer.start();
		article(server, 950);
		comments(25);
		retry.performClick();
		TestServer.waitFor(() -> adapter(activity) != null);
		List<Comment> shown = adapter(activity).list;
		// One hot comment followed by a first page of 20; the hot one is 9501, and the newest,
		// 9525, leads the full list.
		assertEquals(1 + 20, shown.size());
		assertEquals("评论1", shown.get(0).getContent());
		assertEquals("评论25", shown.get(1).getContent());

		JSONObject added = server.store.find("comments", "id", 9525);
		added.put("content", "改过的评论");
		// A pull-down reloads the first page, so the edited text of 9525 replaces the shown one.
		activity.commentFragment.onPullDownToRefresh(null);
		TestServer.waitFor(() -> "改过的评论".equals(adapter(activity).list.get(1).getContent()));
		// A pull-up adds the remaining 5, giving 26 entries; the oldest, 9501, ends the list while
		// also staying in the hot place.
		activity.commentFragment.onPullUpToRefresh(null);
		TestServer.waitFor(() -> adapter(activity).list.size() == 26);
		assertEquals("评论1", adapter(activity).list.get(25).getContent());

		// A refresh that finds no comments left empties the shown list.
		server.store.list("comments").clear();
		activity.commentFragment.onPullDownToRefresh(null);
		TestServer.waitFor(() -> adapter(activity).list.isEmpty());
		assertEquals(0, ForumTest.rowCount(((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView()));
	}

	@Test
	public void commentIsLaudedOnceReportedCopiedAndRepliedTo() throws Exception {
		comments(2);
		login(server);
		DetailsActivity activity = open(DetailsActivity.class, 950);
		CommentAdapter3 adapter = showComments(activity);
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
		// Position 1 is the first entry after the hot one: comment 9502, the newer of the two.
		View row = adapter.getView(1, null, list);

		TextView laud = row.findViewById(R.id.comment_name);
		laud.performClick();
		// The count shows 1 at once, before the laud reaches the local table and the server.
		assertEquals("1", laud.getText().toString());
		TestServer.waitFor(() -> DbManager.getInstance().hasCommentLaud(activity, 9502,
				DatabaseConfig.newsCommentLaudTable));
		assertEquals(1, server.store.find("comments", "id", 9502).getIntValue("laud"));
		laud.performClick();
		// The second laud is refused from the local record with a toast.
		assertEquals("您已经顶过", lastToast());

		View reply = row.findViewById(R.id.comment_reply_layout);
		reply.performClick();
		// The reply area opens a popup menu whose content view is reused for the report, copy and
		// reply clicks below.
		View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.menu_comment_report).performClick();
		TestServer.waitFor(() -> server.store.list("commentReports").size() == 1);
		TestServer.waitFor(() -> "举报成功，我们会尽快处理".equals(lastToast()));
		reply.performClick();
		menu.findViewById(R.id.menu_comment_report).performClick();
		// A second report of the same comment is refused without a server call.
		assertEquals("您已经举报过该评论了", lastToast());

		menu.findViewById(R.id.menu_comment_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("评论2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		reply.performClick();
		menu.findViewById(R.id.menu_comment_replay).performClick();
		write(activity, "回复的内容");
		// The posted reply is placed at featuredCount, the first place after the hot comments, and
		// quotes comment 9502 in its replies; the server stores 9502 as its fid.
		TestServer.waitFor(() -> "回复的内容".equals(adapter.list.get(adapter.featuredCount).getContent()));
		Comment posted = adapter.list.get(adapter.featuredCount);
		assertEquals("评论2", posted.getReplys().get(0).getContent());
		assertEquals("9502", server.store.find("comments", "content", "回复的内容").getString("fid"));
	}

	@Test
	public void postedCommentShowsInCountAndList() throws Exception {
		login(server);
		DetailsActivity activity = open(DetailsActivity.class, 950);
		activity.findViewById(R.id.details_write_comment).performClick();
		// Text of only spaces is rejected with news_comment_empty.
		write(activity, "   ");
		assertEquals(activity.getString(R.string.news_comment_empty), lastToast());

		activity.findViewById(R.id.details_write_comment).performClick();
		write(activity, "第一条评论");
		// After posting, the comment button shows the new count and the pager moves to page 1, the
		// comments page.
		TestServer.waitFor(() -> "1条评论".equals(ArticleTest.text(activity, R.id.btn_comment)));
		assertEquals(1, activity.viewPager.getCurrentItem());
		TestServer.waitFor(() -> adapter(activity) != null);
		assertEquals("第一条评论", adapter(activity).list.get(0).getContent());
		assertEquals("写评论的人", server.store.find("comments", "content", "第一条评论").getString("author"));
	}

	@Test
	public void loggedOutCommentOpensLogin() throws Exception {
		DetailsActivity activity = open(DetailsActivity.class, 950);
		activity.findViewById(R.id.details_write_comment).performClick();
		// Logged out, sending opens LoginActivity, nothing reaches the server and the app stays
		// logged out.
		write(activity, "没登录的评论");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.store.find("comments", "content", "没登录的评论") == null);
		assertFalse(AppApplication.getApp().isLogin());
	}
}
