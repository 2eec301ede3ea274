/*
 * These tests cover the thread screen, ForumDetailActivity, and the board screen that leads to it.
 * Before each test the forum lists are cleared, three posts are seeded in board 41 through
 * ForumTest.addPosts, and user 77 is added as the author of seeded replies and shares. open()
 * builds the screen, waits for the post's HTML to reach the web view, and reports the page
 * finished. logIn saves user 88 both in the server store and in the app's saved login. writeReply
 * completes a reply started by a click through SendCommentActivity and returns its result. Each
 * test checks views, toasts, the local tables and the server store together.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ForumChanmelItem;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.MyTask;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;
import com.norrano.news.forum.ImageJsInterface;
import com.norrano.news.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

/** A thread's page: the post with its laud, favourite, related threads and sharers, and its replies. */
@RunWith(RobolectricTestRunner.class)
public class ForumDetailTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// The three forum lists are emptied first, so the counts asserted below start only from
		// what each test adds.
		server.store.list("forumPosts").clear();
		server.store.list("forumReplies").clear();
		server.store.list("forumShares").clear();
		// The tests expect the first of these three posts to have tid 901 and title 帖1, and the
		// other two to be its related threads.
		ForumTest.addPosts(server, "41", "帖", 3);
		JSONObject user = new JSONObject();
		user.put("id", "77");
		user.put("nickname", "作者甲");
		user.put("userImg", "http://img.newsapp.example/img/pic_1.png");
		user.put("level", "2");
		// Every reply and share seeded here uses uid 77, so author names in the rows resolve to
		// this user.
		server.store.list("users").add(user);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void addReply(ApiServer server, int tid, String content, int laud) {
		JSONObject reply = new JSONObject();
		// The id comes from the store's counter. The time is a fixed base plus that id, so a later
		// reply is always newer; id 1 gives 1800000001.
		reply.put("id", server.store.nextId("forumReplies"));
		reply.put("tid", tid);
		reply.put("uid", "77");
		reply.put("content", content);
		reply.put("time", 1800000000L + reply.getIntValue("id"));
		// Laud is stored as a string, and the tests compare it back with getString.
		reply.put("laud", String.valueOf(laud));
		server.store.list("forumReplies").add(reply);
	}

	static ForumEntity thread(int tid) {
		// Only tid, fid and title are set; the screen fetches the rest of the post itself.
		ForumEntity forum = new ForumEntity();
		forum.setTid(tid);
		forum.setFid("41");
		forum.setTitle("帖");
		return forum;
	}

	static ForumDetailActivity open(ForumEntity forum) throws Exception {
		// Channel 41 matches the board fid of the seeded posts.
		return open(new Intent().putExtra("news", forum).putExtra("channel", 41));
	}

	static ForumDetailActivity open(Intent intent) throws Exception {
		ForumDetailActivity activity = Robolectric.buildActivity(ForumDetailActivity.class, intent).setup().get();
		WebView body = (WebView) activity.findViewById(R.id.fd_webView);
		// The wait lasts until the post's HTML has been handed to the web view, so onPageFinished
		// then runs against a loaded body.
		TestServer.waitFor(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		// The web view has shown the page.
		shadowOf(body).getWebViewClient().onPageFinished(body, null);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(ForumDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (ToastUtils.makeText shows it in its own view). */
	static String toast() {
		View view = ShadowToast.getLatestToast().getView();
		return view == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void threadShowsBodyLaudsOnceAndOpensImagesRelatedAndSharers() throws Exception {
		JSONObject post = server.store.find("forumPosts", "tid", 901);
		// The laud starts at "4", so one click must give "5" on the server and the view.
		post.put("laud", "4");
		JSONArray pics = new JSONArray();
		pics.add("http://img.newsapp.example/img/pic_2.png");
		post.put("pics", pics);
		JSONObject share = new JSONObject();
		share.put("tid", 901);
		share.put("uid", "77");
		server.store.list("forumShares").add(share);
		addReply(server, 901, "热门回复", 3);
		// Only the reply with laud 3 counts as hot; the hot list at the end holds exactly this
		// one.
		addReply(server, 901, "普通回复", 0);

		ForumDetailActivity activity = open(thread(901));
		assertEquals("帖1", text(activity, R.id.fd_title_content));
		assertEquals("作者甲", text(activity, R.id.show_post_floor));
		// This praise label shows the post's time formatted by TimeUtils.getSection, not a count.
		assertEquals(TimeUtils.getSection(post.getString("time")), text(activity, R.id.show_post_praise_tv));
		WebView body = (WebView) activity.findViewById(R.id.fd_webView);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("pic_2.png"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.image_share).getVisibility());

		ImageJsInterface images = (ImageJsInterface) shadowOf(body).getJavascriptInterface("imagelistner");
		// Here ImageJsInterface is called directly with an int index. The comma-ended list gives a
		// single URL as the gallery's first entry.
		images.openImage("http://img.newsapp.example/img/pic_2.png,", 0);
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageShowActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("http://img.newsapp.example/img/pic_2.png", image.getStringArrayListExtra("infos").get(0));

		activity.findViewById(R.id.show_post_item_praise).performClick();
		TestServer.waitFor(() -> "5".equals(server.store.find("forumPosts", "tid", 901).getString("laud")));
		assertEquals("5", text(activity, R.id.show_post_item_praise_number));
		// After a laud, a step is refused with a toast, and the server's stamp stays "0".
		activity.findViewById(R.id.show_post_item_step).performClick();
		assertEquals(activity.getString(R.string.you_dont_step_the_news), toast());
		assertEquals("0", server.store.find("forumPosts", "tid", 901).getString("stamp"));

		ListView related = (ListView) activity.findViewById(R.id.relatedarticlelistView2);
		// The related list holds the board's other two posts. Clicking the first opens the about
		// screen, which shows 帖2.
		assertEquals(2, related.getAdapter().getCount());
		related.performItemClick(null, 0, 0);
		Intent about = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutForumDetailActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("帖2", text(open(about), R.id.fd_title_content));

		GridView sharers = (GridView) activity.findViewById(R.id.sharelistView);
		TestServer.waitFor(() -> sharers.getAdapter() != null);
		// One share exists for 901, so the sharer count reads 1.
		assertEquals("(共有1个军迷分享", text(activity, R.id.textView_friends_tv));
		ListView hot = (ListView) activity.findViewById(R.id.commentlistview);
		assertEquals(1, hot.getAdapter().getCount());
		assertEquals("热门回复", ((Comment) hot.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void sharersPastSixteenOpenTheNextPage() throws Exception {
		for (int i = 0; i < 20; i++) {
			server.store.list("forumShares").add(new JSONObject().fluentPut("tid", 901).fluentPut("uid", "77"));
		}
		ForumDetailActivity activity = open(thread(901));
		GridView sharers = (GridView) activity.findViewById(R.id.sharelistView);
		TestServer.waitFor(() -> sharers.getAdapter() != null);
		// With 20 sharers, the grid shows 16 plus a 17th cell whose more view is visible; clicking
		// it grows the grid to 21 cells.
		assertEquals(17, sharers.getAdapter().getCount());
		View more = sharers.getAdapter().getView(16, null, sharers).findViewById(R.id.share_grid_item_mtv);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		assertEquals(21, sharers.getAdapter().getCount());
	}

	/** Logs in user 88 as the app keeps a login. */
	static void logIn(ApiServer server) {
		JSONObject me = new JSONObject();
		me.put("id", "88");
		me.put("nickname", "读者乙");
		me.put("integral", "0");
		me.put("gold", "0");
		me.put("level", "1");
		server.store.list("users").add(me);
		UserInfo user = new UserInfo();
		user.setId("88");
		user.setNickname("读者乙");
		user.setIntegral("0");
		user.setGold("0");
		user.setLevel("1");
		user.setMyTask(new MyTask());
		// The saved login carries the same id 88 as the server's user, so replies sent later are
		// stored as this user's.
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
	}

	private static ListView replies(ForumDetailActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.lv_comment)).getRefreshableView();
	}

	private static Comment reply(ListView rows, int row) {
		// Positions skip the list's header views, so row 0 is the first reply.
		return (Comment) rows.getItemAtPosition(rows.getHeaderViewsCount() + row);
	}

	private static View row(ListView rows, int row) {
		// A row view is built fresh from the adapter each time, so it reflects the current data;
		// that is why the laud button is fetched again after the first laud.
		return rows.getAdapter().getView(rows.getHeaderViewsCount() + row, null, rows);
	}

	/** Writes text in the reply screen that the activity opened and sends it back. */
	static void writeReply(Activity activity, String text) {
		// This needs a prior click that started the reply screen for a result. Handing the send
		// screen's code and intent back to the activity replaces the framework's result delivery.
		Intent write = shadowOf(activity).getNextStartedActivityForResult().intent;
		SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, write).setup().get();
		((EditText) send.findViewById(R.id.send_comment_edit)).setText(text);
		send.findViewById(R.id.send_comment_send).performClick();
		shadowOf(activity).receiveResult(write, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
	}

	@Test
	public void repliesListHotThenAllPageOnLaudOnceAndTakeNewReplies() throws Exception {
		logIn(server);
		addReply(server, 901, "热门回复", 3);
		for (int i = 0; i < 10; i++) {
			// One hot reply plus ten plain ones, with ids 1 to 11; the written reply becomes id
			// 12.
			addReply(server, 901, "回复" + i, 0);
		}
		ForumDetailActivity activity = open(thread(901));
		activity.findViewById(R.id.forum_detail_reply).performClick();
		writeReply(activity, "楼主说得好");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.forum_detail_pager);
		// After a reply is sent, the pager moves to page 1, the replies.
		TestServer.waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(12, server.store.list("forumReplies").size());
		ListView rows = replies(activity);
		TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		assertEquals("热门回复", reply(rows, 0).getContent());
		assertEquals("楼主说得好", reply(rows, 1).getContent());
		// The first page has 11 rows: the one hot reply, then the ten newest of 12, ids 12 down to
		// 3. That leaves 回复0, id 2, for the next page.
		assertEquals(11, ForumTest.rowCount(rows));

		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.lv_comment);
		// First visible 5 plus 7 visible reaches the total of 12, and the idle scroll state after
		// it loads the next page. That gives 13 rows, with 回复0 at row 11.
		list.onScroll(rows, 5, 7, 12);
		list.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 13);
		assertEquals("回复0", reply(rows, 11).getContent());

		// Row 2 is 回复9, id 11. One laud takes it from 0 to 1; a second is refused by toast and
		// leaves 1 on the view and the server.
		View laud = row(rows, 2).findViewById(R.id.btn_laud);
		laud.performClick();
		TestServer.waitFor(() -> "1".equals(reply(rows, 2).getLaud()));
		laud = row(rows, 2).findViewById(R.id.btn_laud);
		laud.performClick();
		assertEquals("您已经顶过", toast());
		assertEquals("1", ((TextView) laud).getText().toString());
		assertEquals("1", server.store.find("forumReplies", "content", "回复9").getString("laud"));

		// A long press on a reply's text reports it, once.
		for (int i = 0; i < 2; i++) {
			row(rows, 2).findViewById(R.id.comment_content).performLongClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).performClick();
			TestServer.waitFor(() -> toast().startsWith("举报成功") || toast().equals("您已经举报过该评论了"));
		}
		assertEquals("您已经举报过该评论了", toast());
		assertEquals(1, server.store.list("commentReports").size());
		assertEquals(reply(rows, 2).getCommentId() + "", server.store.list("commentReports").getJSONObject(0).getString("fid"));

		row(rows, 2).findViewById(R.id.btn_reply).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) dialog.findViewById(R.id.comment_edit);
		// The text is appended to whatever the dialog's field already holds. The stored reply, id
		// 13, must carry 回复9's id as pid.
		edit.setText(edit.getText() + "我也这么想");
		dialog.findViewById(R.id.send_comment).performClick();
		TestServer.waitFor(() -> server.store.list("forumReplies").size() == 13);
		JSONObject quoting = server.store.find("forumReplies", "id", 13);
		assertEquals(server.store.find("forumReplies", "content", "回复9").getIntValue("id"), quoting.getIntValue("pid"));
		TestServer.waitFor(() -> reply(rows, 1).getContent().endsWith("我也这么想"));
		// The title's count label now reads 13 replies.
		assertEquals("13" + activity.getString(R.string.pieces_), text(activity, R.id.history_txt_title_delete));

		// A refresh reloads the first page: now two hot replies, then the ten newest.
		list.setRefreshing();
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 12);
		assertEquals("回复9", reply(rows, 1).getContent());
		// Rows 0 and 1 are the two hot replies, laud 3 and then 1, so the newest reply, id 13, is
		// row 2.
		assertTrue(reply(rows, 2).getContent().endsWith("我也这么想"));

		// A refresh that finds no replies left empties the shown list.
		server.store.list("forumReplies").clear();
		list.setRefreshing();
		// A refresh with nothing left must clear the rows rather than keep the old page.
		TestServer.waitFor(() -> ForumTest.rowCount(rows) == 0);
	}

	@Test
	public void replyingLoggedOutOpensLogin() throws Exception {
		ForumDetailActivity activity = open(thread(901));
		activity.findViewById(R.id.forum_detail_reply).performClick();
		writeReply(activity, "没登录的回复");
		// Without a saved login, sending opens LoginActivity and nothing reaches the store.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, server.store.list("forumReplies").size());
	}

	@Test
	public void boardPostRepliesLaudReportCopyAndReplyFromTheirMenu() throws Exception {
		logIn(server);
		addReply(server, 901, "圈子里的回复", 0);
		ForumChanmelItem board = new ForumChanmelItem();
		board.setFid("41");
		board.setName("板");
		CircleActivity circle = Robolectric.buildActivity(CircleActivity.class,
				new Intent().putExtra("dataEntity", board)).setup().get();
		ListView posts = ((PullToRefreshListView) circle.findViewById(R.id.circle_list)).getRefreshableView();
		// The list count includes header rows, and the click goes to the second post row past
		// them. The reply seeded for 901 shows up after it, so that row opens thread 901.
		TestServer.waitFor(() -> posts.getCount() > 3);
		posts.performItemClick(null, posts.getHeaderViewsCount() + 1, 0);
		ForumDetailActivity activity = open(shadowOf(circle).getNextStartedActivity());
		// Clicking the count label switches to the replies. The wait then needs a real row past
		// the headers.
		activity.findViewById(R.id.history_txt_title_delete).performClick();
		ListView rows = replies(activity);
		TestServer.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > rows.getHeaderViewsCount());
		View row = rows.getChildAt(rows.getHeaderViewsCount());
		assertEquals("圈子里的回复", ((TextView) row.findViewById(R.id.content)).getText().toString());

		row.findViewById(R.id.user_layout).performClick();
		// The popup's content view is taken once and clicked again after each tap on user_layout.
		View menu = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.laud_comment).performClick();
		TestServer.waitFor(() -> "1".equals(reply(rows, 0).getLaud()));
		row.findViewById(R.id.user_layout).performClick();
		menu.findViewById(R.id.laud_comment).performClick();
		// A second laud from the menu is refused with laud_only_one_time, and the server count
		// stays "1".
		assertEquals(activity.getString(R.string.laud_only_one_time), toast());
		assertEquals("1", server.store.find("forumReplies", "content", "圈子里的回复").getString("laud"));

		row.findViewById(R.id.user_layout).performClick();
		menu.findViewById(R.id.report_comment).performClick();
		// A report from a board reply's menu lands in forumReports, not in commentReports as in
		// the thread test.
		TestServer.waitFor(() -> server.store.list("forumReports").size() == 1);
		row.findViewById(R.id.user_layout).performClick();
		menu.findViewById(R.id.copy_comment).performClick();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("圈子里的回复", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		menu.findViewById(R.id.reply_area).performClick();
		writeReply(activity, "回复圈子里的回复");
		TestServer.waitFor(() -> "回复圈子里的回复".equals(reply(rows, 0).getContent()));
		JSONObject sent = server.store.find("forumReplies", "content", "回复圈子里的回复");
		// Replying from the menu sends a reply whose pid is the original reply's id, and the new
		// reply shows at row 0.
		assertEquals(server.store.find("forumReplies", "content", "圈子里的回复").getIntValue("id"), sent.getIntValue("pid"));
	}

	@Test
	public void boardPostReplyByAUserPastTheLastLevelShows() throws Exception {
		// User 77 is raised to level 20, and the row must still render the reply's text.
		server.store.find("users", "id", "77").put("level", "20");
		addReply(server, 901, "高等级的回复", 0);
		// The circle extra opens the board form of the screen directly instead of going through
		// CircleActivity.
		ForumDetailActivity activity = open(new Intent().putExtra("news", thread(901)).putExtra("channel", 41)
				.putExtra("circle", true));
		activity.findViewById(R.id.history_txt_title_delete).performClick();
		ListView rows = replies(activity);
		TestServer.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > rows.getHeaderViewsCount());
		assertEquals("高等级的回复", ((TextView) rows.getChildAt(rows.getHeaderViewsCount())
				.findViewById(R.id.content)).getText().toString());
	}

	private static int icon(ForumDetailActivity activity) {
		return shadowOf(((ImageView) activity.findViewById(R.id.image_update)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favouriteTogglesAndAStampIsRememberedOnReopen() throws Exception {
		ForumDetailActivity activity = open(thread(901));
		assertEquals(R.drawable.collect_icon, icon(activity));
		activity.findViewById(R.id.image_update).performClick();
		// The first click switches the icon to collected_icon right away.
		assertEquals(R.drawable.collected_icon, icon(activity));
		activity.findViewById(R.id.show_post_item_step).performClick();
		// The stamp is recorded in the local laud table under 901, which the reopened screen
		// reads.
		TestServer.waitFor(() -> DbManager.getInstance().getSeeNews("select * from " + DatabaseConfig.laudTable,
				activity).contains("901"));

		ForumDetailActivity again = open(thread(901));
		// A fresh open of a favourited thread shows favorite_yellow_icon, a different drawable
		// from the one shown right after clicking.
		assertEquals(R.drawable.favorite_yellow_icon, icon(again));
		again.findViewById(R.id.show_post_item_praise).performClick();
		assertEquals(again.getString(R.string.you_have_clicked_praise), toast());
		// After the stamp, praise is refused: the server keeps laud "0" and stamp "1".
		assertEquals("0", server.store.find("forumPosts", "tid", 901).getString("laud"));
		assertEquals("1", server.store.find("forumPosts", "tid", 901).getString("stamp"));
		again.findViewById(R.id.image_update).performClick();
		assertEquals(R.drawable.collect_icon, icon(again));
		// Unfavouriting resets the icon to collect_icon, both on this screen and on a fresh open.
		assertEquals(R.drawable.collect_icon, icon(open(thread(901))));
	}
}
