package com.norrano.news;

import static com.norrano.news.AccountLoginTest.addUser;
import static com.norrano.news.AccountLoginTest.lastToast;
import static com.norrano.news.AccountLoginTest.next;
import static com.norrano.news.AccountLoginTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.view.FollowersView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/** Account jobs: user info, another user's home, my follows, replies to me. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		addUser(server, "81", "me81", "pw81", "甲");
		addUser(server, "82", "other82", "pw82", "乙");
		addUser(server, "83", "third83", "pw83", "丙");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private UserInfo logIn(String id) {
		UserInfo user = com.alibaba.fastjson.JSON.parseObject(server.store.find("users", "id", id).toJSONString(),
				UserInfo.class);
		PrefUtils.saveSharePf("cancel_login", false);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
		return user;
	}

	private void follow(String uid, String followId) {
		JSONObject follow = new JSONObject();
		follow.put("uid", uid);
		follow.put("followId", followId);
		server.store.list("usersFollows").add(follow);
	}

	private boolean follows(String uid, String followId) {
		return server.store.list("usersFollows").stream().anyMatch(f -> uid.equals(((JSONObject) f).getString("uid"))
				&& followId.equals(((JSONObject) f).getString("followId")));
	}

	private OtherHomePageActivity home(String userId, String myUserId) throws Exception {
		Intent intent = new Intent(AppApplication.getApp(), OtherHomePageActivity.class)
				.putExtra("intent_key_str_user_id", userId).putExtra("intent_key_str_my_user_id", myUserId);
		OtherHomePageActivity home = Robolectric.buildActivity(OtherHomePageActivity.class, intent).setup().get();
		TestServer.waitFor(() -> home.nickName != null);
		return home;
	}

	private static String fans(OtherHomePageActivity home) {
		return text(home, R.id.other_home_fans).substring(home.getString(R.string.tab_fans).length());
	}

	/** The list of a home page tab (or follow list), without the pull-to-refresh header and footer. */
	private static ListAdapter list(View page) {
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.user_list)).getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** Opens a row of the mine tab. */
	private static <T extends Activity> T fromMineTab(int row, Class<T> type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mine).performClick();
		idle();
		main.findViewById(row).performClick();
		return next(main, type).get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an image for the avatar as the gallery would answer. */
	private static void pickAvatar(UserInfoActivity activity) throws Exception {
		activity.findViewById(R.id.user_info_avatar_layout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File image = new File(activity.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	@Test
	public void userInfoShowsUserUploadsAvatarAndLoadsAddress() throws Exception {
		// refreshed already in this run, so no late refresh of the main screen puts back the old avatar
		UserInfo user = logIn("81");
		user.setFlush(true);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_user_image).performClick();
		UserInfoActivity activity = next(main, UserInfoActivity.class).get();
		assertEquals("甲", text(activity, R.id.user_info_nick));
		TestServer.waitFor(() -> activity.getString(R.string.user_address_missing)
				.equals(text(activity, R.id.user_info_address)));

		pickAvatar(activity);
		TestServer.waitFor(() -> server.store.object("usersAvatars").containsKey("81")
				&& "修改成功".equals(lastToast()));
		String url = server.store.find("users", "id", "81").getString("userImg");
		assertEquals(url, AppApplication.getApp().getUserInfo().getUserImg());
		assertEquals(url, PrefUtils.getUserInfo(PrefUtils.getSharePf()).getUserImg());
		assertNotNull(((ImageView) activity.findViewById(R.id.user_info_avatar)).getDrawable());

		JSONObject address = new JSONObject();
		address.put("uid", "81");
		address.put("name", "张三");
		address.put("tel", "13800000081");
		address.put("address", "北京市东城区");
		server.store.list("mallAddresses").add(address);
		UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TestServer.waitFor(() -> "北京市东城区".equals(text(again, R.id.user_info_address)));
		assertEquals("张三  13800000081", text(again, R.id.user_info_receiver));
	}

	@Test
	public void failedAvatarUploadIsRetriedThreeTimesThenShowsError() throws Exception {
		logIn("81");
		AtomicInteger sent = new AtomicInteger();
		server.route("/api/app/upload_avatar.php", request -> {
			sent.incrementAndGet();
			return null;
		});
		UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		pickAvatar(activity);
		TestServer.waitFor(() -> activity.getString(R.string.net_error).equals(lastToast()));
		assertEquals(4, sent.get());
		assertEquals(0, activity.retryCount);
		assertEquals("", AppApplication.getApp().getUserInfo().getUserImg());
	}

	@Test
	public void otherHomeLoadsTabsAndFollowChangesStayOnReload() throws Exception {
		logIn("81");
		follow("83", "82");
		for (int i = 0; i < 12; i++) {
			JSONObject comment = new JSONObject();
			comment.put("id", 8000 + i);
			comment.put("aid", "1");
			comment.put("uid", "82");
			comment.put("content", "评论" + i);
			comment.put("time", 1718000000 + i);
			server.store.list("comments").add(comment);
		}
		OtherHomePageActivity home = home("82", "81");
		assertEquals("乙", text(home, R.id.other_home_nick));
		assertEquals("1", fans(home));
		assertEquals(10, list(home.commentsPage).getCount());
		home.commentsPage.onPullUpToRefresh(null);
		TestServer.waitFor(() -> list(home.commentsPage).getCount() == 12);
		assertEquals("83", home.fansPage.getData().get(0).userId);
		home.findViewById(R.id.other_home_tab_fans).performClick();
		idle();
		assertEquals(2, home.viewPager.getCurrentItem());

		home.findViewById(R.id.other_home_follow).performClick();
		TestServer.waitFor(() -> fans(home).equals("2"));
		assertEquals(home.getString(R.string.lay_followed), text(home, R.id.other_home_follow));
		assertEquals("81", home.fansPage.getData().get(0).userId);
		OtherHomePageActivity reloaded = home("82", "81");
		assertEquals(home.getString(R.string.lay_followed), text(reloaded, R.id.other_home_follow));
		assertEquals(2, reloaded.fansPage.getData().size());
		reloaded.fansPage.onPullDownToRefresh(null);
		TestServer.waitFor(() -> list(reloaded.fansPage).getCount() == 2);

		reloaded.findViewById(R.id.other_home_follow).performClick();
		TestServer.waitFor(() -> fans(reloaded).equals("1"));
		assertEquals(home.getString(R.string.lay_follow_add), text(reloaded, R.id.other_home_follow));
		assertFalse(follows("81", "82"));
	}

	@Test
	public void loggedOutFollowOpensLogin() throws Exception {
		OtherHomePageActivity home = home("82", "");
		home.findViewById(R.id.other_home_follow).performClick();
		next(home, LoginActivity.class);
	}

	@Test
	public void myFollowsListsFollowedUsersFollowsUnfollowsAndOpensHome() throws Exception {
		logIn("81");
		follow("81", "82");
		MyFollowActivity activity = fromMineTab(R.id.follow_layout, MyFollowActivity.class);
		FollowersView follows = (FollowersView) ((ViewGroup) activity.findViewById(R.id.my_follow_container)).getChildAt(0);
		TestServer.waitFor(() -> follows.getData().size() == 1);
		View row = list(follows).getView(0, null, follows);
		row.findViewById(R.id.text_follow).performClick();
		TestServer.waitFor(() -> follows.getData().get(0).followState == 0);
		assertFalse(follows("81", "82"));
		row.findViewById(R.id.text_follow).performClick();
		TestServer.waitFor(() -> follows.getData().get(0).followState == 1);
		assertTrue(follows("81", "82"));

		row.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("82", intent.getStringExtra("intent_key_str_user_id"));
		assertEquals("81", intent.getStringExtra("intent_key_str_my_user_id"));
	}

	@Test
	public void repliesToMeListOpenCommenterHomeAndReply() throws Exception {
		logIn("82");
		JSONObject post = new JSONObject();
		post.put("tid", 9001);
		post.put("fid", "1");
		post.put("uid", "82");
		post.put("title", "乙的帖子");
		server.store.list("forumPosts").add(post);
		JSONObject reply = new JSONObject();
		reply.put("id", 9001);
		reply.put("tid", 9001);
		reply.put("uid", "83");
		reply.put("content", "丙的回复");
		reply.put("time", 1718000000);
		server.store.list("forumReplies").add(reply);
		// 丙 answers 乙's comment under an article (a news reply, the older message).
		server.store.list("comments").add(com.alibaba.fastjson.JSON.parseObject(
				"{\"id\":9101,\"aid\":\"9100\",\"uid\":\"82\",\"content\":\"乙的评论\",\"time\":1717000000}"));
		server.store.list("comments").add(com.alibaba.fastjson.JSON.parseObject(
				"{\"id\":9102,\"aid\":\"9100\",\"uid\":\"83\",\"fid\":\"9101\",\"content\":\"丙回复乙\",\"time\":1717000001}"));

		OtherHomePageActivity home = fromMineTab(R.id.home_page_layout, OtherHomePageActivity.class);
		TestServer.waitFor(() -> home.nickName != null);
		home.repliesPage.onPullDownToRefresh(null);
		TestServer.waitFor(() -> home.repliesPage.adapter.getCount() == 2);
		View row = home.repliesPage.adapter.getView(0, null, home.viewPager);
		row.findViewById(R.id.arti_content_userIcon).performClick();
		Intent commenter = shadowOf(home).getNextStartedActivity();
		assertEquals("83", commenter.getStringExtra("intent_key_str_user_id"));
		row.findViewById(R.id.arti_content_article_icon).performClick();
		Intent author = shadowOf(home).getNextStartedActivity();
		assertEquals("82", author.getStringExtra("intent_key_str_user_id"));
		assertEquals("乙", author.getStringExtra("intent_key_str_nick_name"));

		replyToMessage(home, 0, "乙回复丙");
		TestServer.waitFor(() -> server.store.find("forumReplies", "content", "乙回复丙") != null);
		JSONObject sent = server.store.find("forumReplies", "content", "乙回复丙");
		assertEquals("82", sent.getString("uid"));
		assertEquals(9001, sent.getIntValue("pid"));

		replyToMessage(home, 1, "乙再回复丙");
		TestServer.waitFor(() -> {
			synchronized (server.store) { // the server writes its comments as the test reads them
				return server.store.find("comments", "content", "乙再回复丙") != null;
			}
		});
		JSONObject comment = server.store.find("comments", "content", "乙再回复丙");
		assertEquals("9100", comment.getString("aid"));
		assertEquals("9102", comment.getString("fid"));
	}

	/** Taps a message's reply button, then writes text in the reply screen and sends it back. */
	private static void replyToMessage(OtherHomePageActivity home, int row, String text) {
		home.repliesPage.adapter.getView(row, null, home.viewPager).findViewById(R.id.arti_right_button).performClick();
		ForumDetailTest.writeReply(home, text);
	}
}
