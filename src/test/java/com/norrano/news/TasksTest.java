/*
 * Tests the daily-task features (sign-in, the task list and task dialog, reply and invite tasks,
 * the WeChat code reward, rank, wallet and lock draw) against an ApiServer started per test. setUp
 * configures the store's tasks object with level thresholds, rewards per task and a gold-to-money
 * rate, so the expected numbers follow from it. login() puts one user both in the server store and
 * in the app's saved user, and returns the server's live record so tests can check server-side
 * changes directly.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.activity.wallet.WalletActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.CommentDialogHelper;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.PrefUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		JSONObject config = server.store.object("tasks");
		// Integral thresholds per level: a user at 98 who signs in for 5 reaches 103 and moves
		// from level 1 to 2.
		config.put("levels", JSON.parseArray("[0, 100, 300]"));
		// Sign-in gives 5 score and 10 gold, and the WeChat code task 10 score and 20 gold; tests
		// add other tasks' rewards to this object.
		config.put("rewards", JSON.parseObject("{\"sign\":{\"score\":5,\"gold\":10},\"wx\":{\"score\":10,\"gold\":20}}"));
		config.put("goldPerYuan", 100);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A user the server keeps, signed in on the app with the same record. */
	private JSONObject login(int integral, int level) {
		// Built with fastjson's ordered flag so fields keep insertion order.
		JSONObject user = new JSONObject(true);
		user.put("id", "90");
		user.put("nickname", "新兵");
		user.put("level", String.valueOf(level));
		user.put("integral", String.valueOf(integral));
		// Every user starts with 240 gold: sign-in makes it 250, the WeChat reward 260.
		user.put("gold", "240");
		user.put("keepDays", "0");
		// Dates already signed on; a test puts today here to make a second sign-in be refused.
		user.put("signDate", new JSONArray());
		server.store.list("users").add(user);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), JSON.parseObject(user.toJSONString(), UserInfo.class), null, true);
		return user;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the next started intent and returns its class, or null when nothing was started or
	 * the intent has no component.
	 */
	private static Class<?> started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			// An unknown class fails the test instead of being declared by every caller.
			throw new AssertionError(e);
		}
	}

	@Test
	public void signInShowsPromptsAndRaisesGoldAndScore() throws Exception {
		// The first prompt field shows on load, and a tap on the adjutant image switches to the
		// task prompt.
		server.store.object("tasks").put("adjutantPrompts", JSON.parseArray(
				"[{\"justantPrompt\":\"首长好\",\"renwuPrompt\":\"做任务\",\"choujiangPrompt\":\"去抽奖\",\"shangchenPrompt\":\"逛商城\"}]"));
		JSONObject user = login(10, 1);
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		TestServer.waitFor(() -> "首长好".equals(text(activity, R.id.sign_adjutant_text)));
		activity.findViewById(R.id.sign_adjutant_image).performClick();
		assertEquals("做任务", text(activity, R.id.sign_adjutant_text));

		activity.findViewById(R.id.sign_in_button).performClick();
		// Score 10 plus 5 makes 15 and gold 240 plus 10 makes 250, on screen, in the saved user
		// and in the server record alike; today's date is added to signDate.
		TestServer.waitFor(() -> "15".equals(text(activity, R.id.sign_score_text)));
		assertEquals("250", text(activity, R.id.sign_gold_text));
		assertEquals(View.GONE, activity.findViewById(R.id.sign_in_button).getVisibility());
		assertTrue(text(activity, R.id.sign_signed_text).contains("1"));
		UserInfo saved = PrefUtils.getUserInfo(PrefUtils.getSharePf());
		assertEquals("250", saved.getGold());
		assertTrue(saved.getSignDate().contains(LocalDate.now().toString()));
		assertEquals("250", user.getString("gold"));
	}

	@Test
	public void secondSignInTheSameDayIsRefused() throws Exception {
		JSONObject user = login(10, 1);
		// Today is already signed on the server, so the request is refused: gold stays 240, the
		// button stays, and no second date is added.
		user.getJSONArray("signDate").add(LocalDate.now().toString());
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		activity.findViewById(R.id.sign_in_button).performClick();
		// The sign dialog closing marks the finished request.
		TestServer.waitFor(() -> !activity.signDialog.isShowing());
		assertEquals("240", AppApplication.getApp().getUserInfo().getGold());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
		assertEquals(1, user.getJSONArray("signDate").size());
		assertEquals("240", user.getString("gold"));
	}

	@Test
	public void signInThatCrossesALevelShowsTheUpgrade() throws Exception {
		login(98, 1);
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		activity.findViewById(R.id.sign_in_button).performClick();
		TestServer.waitFor(() -> "2".equals(AppApplication.getApp().getUserInfo().getLevel()));
		Dialog upgrade = DialogUtils2.getDialog();
		assertTrue(upgrade.isShowing());
		// Level 2 shows cityNames[1], so the name index is the level minus one.
		assertEquals(AppConfig.cityNames[1], ((TextView) upgrade.findViewById(R.id.citysLogoName)).getText().toString());
	}

	@Test
	public void myTasksShowTheServersStateAndOpenEachTask() throws Exception {
		JSONObject user = login(10, 1);
		// reply and yaoqing are 1 and share and wx are 0, stamped with today's day, so only the
		// reply and invite rows read as done.
		user.put("myTask", JSON.parseObject("{\"reply\":1,\"share\":0,\"yaoqing\":1,\"wx\":0,\"day\":\""
				+ LocalDate.now() + "\"}"));
		ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class).setup();
		MyTaskActivity activity = controller.get();
		String done = activity.getString(R.string.task_done);
		TestServer.waitFor(() -> done.equals(text(activity, R.id.task_reply_state)));
		assertEquals(done, text(activity, R.id.task_invite_state));
		assertFalse(done.equals(text(activity, R.id.task_share_state)));
		assertFalse(done.equals(text(activity, R.id.task_weixin_state)));
		// Each row opens its own screen, in the same order as screens.
		int[] rows = {R.id.task_sign_layout, R.id.task_reply_layout, R.id.task_share_layout, R.id.task_invite_layout,
				R.id.task_weixin_layout};
		Class<?>[] screens = {SignInActivity.class, ReplyActivity.class, NewsShareActivity.class, InviteActivity.class,
				WeixinFocusOnActivity.class};
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			assertEquals(screens[i], started(activity));
		}
		// Stamping the tasks with yesterday and resuming refetches them; states from another day
		// no longer count as done.
		user.getJSONObject("myTask").put("day", LocalDate.now().minusDays(1).toString());
		controller.pause().resume();
		TestServer.waitFor(() -> !done.equals(text(activity, R.id.task_reply_state)));
		assertFalse(done.equals(text(activity, R.id.task_invite_state)));
	}

	@Test
	public void taskDialogOpensTheUnfinishedTasksAndSignIn() throws Exception {
		// No day field here; share is the only finished task, and its row is expected hidden in
		// the dialog.
		login(10, 1).put("myTask", JSON.parseObject("{\"reply\":0,\"share\":1,\"yaoqing\":0,\"wx\":0}"));
		MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
		TestServer.waitFor(() -> AppApplication.getApp().getUserInfo().getMyTask() != null);
		int[] rows = {R.id.operate_reply_layout, R.id.operate_invite_layout, android.R.id.text1};
		Class<?>[] screens = {ReplyActivity.class, InviteActivity.class, SignInActivity.class};
		for (int i = 0; i < rows.length; i++) {
			// Each click closes the dialog, so it is shown anew on every pass.
			DialogUtils2.showTaskDialog(activity, "5", "10", "发表跟帖");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(View.GONE, dialog.findViewById(R.id.operate_newsshare_layout).getVisibility());
			dialog.findViewById(rows[i]).performClick();
			assertEquals(screens[i], started(activity));
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void firstReplyOfTheDayEarnsTheReplyTaskOnce() throws Exception {
		// The reply task is worth 5 score and 8 gold here, which the dialog title and description
		// show as "5" and "8".
		server.store.object("tasks").getJSONObject("rewards").put("reply", JSON.parseObject("{\"score\":5,\"gold\":8}"));
		JSONObject user = login(10, 1);
		ForumTest.addPosts(server, "41", "帖", 1);
		ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class).setup();
		MyTaskActivity activity = controller.get();
		TestServer.waitFor(() -> AppApplication.getApp().getUserInfo().getMyTask() != null);
		ForumEntity thread = ForumDetailTest.thread(899 + server.store.list("forumPosts").size());
		new CommentDialogHelper().sendFourmComment(activity, thread, null, "第一条回复", null);
		// The first reply lifts integral from 10 to 15; the task dialog that follows is the latest
		// alert.
		TestServer.waitFor(() -> "15".equals(AppApplication.getApp().getUserInfo().getIntegral()));
		AlertDialog task = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(task.isShowing());
		assertEquals("5", ((TextView) task.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("8", ((TextView) task.findViewById(R.id.dialog_description)).getText().toString());
		task.dismiss();

		// The second reply succeeds as a comment but earns nothing: integral stays 15 and gold
		// 248, that is 240 plus the one reward of 8.
		new CommentDialogHelper().sendFourmComment(activity, thread, null, "第二条回复", null);
		TestServer.waitFor(() -> "评论成功".equals(AccountLoginTest.lastToast()));
		assertEquals("15", user.getString("integral"));
		assertEquals("248", user.getString("gold"));
		// Resuming refetches the tasks, and the reply row then reads as done.
		controller.pause().resume();
		TestServer.waitFor(() -> activity.getString(R.string.task_done).equals(text(activity, R.id.task_reply_state)));
	}

	@Test
	public void replyTaskListsMyCommentsAndOpensTheirArticles() throws Exception {
		login(10, 1);
		// One article and one comment on it by user 90; the row joins the article title with the
		// comment text.
		server.store.list("news").add(JSON.parseObject("{\"id\":9001,\"cid\":1,\"title\":\"演习新闻\",\"publishTime\":\"1\"}"));
		server.store.list("comments").add(JSON.parseObject("{\"id\":9002,\"aid\":\"9001\",\"uid\":\"90\","
				+ "\"content\":\"说得好\",\"time\":1}"));
		ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.task_guide_list);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("演习新闻", ((TextView) row.findViewById(R.id.reply_title)).getText().toString());
		assertEquals("说得好", ((TextView) row.findViewById(R.id.reply_content)).getText().toString());
		// Clicking the row opens the commented article by its aid, 9001, and the guide button
		// leads to MainActivity.
		list.performItemClick(row, 0, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals(9001, ((NewsEntity) article.getSerializableExtra("news")).getId());
		activity.findViewById(R.id.task_guide_button).performClick();
		assertEquals(MainActivity.class, started(activity));
	}

	@Test
	public void weixinCodeClaimsTheRewardOnceADay() throws Exception {
		JSONObject user = login(10, 1);
		WeixinFocusOnActivity activity = Robolectric.buildActivity(WeixinFocusOnActivity.class).setup().get();
		activity.findViewById(R.id.weixin_get_code).performClick();
		// Submit becomes enabled once a code has come back, and the code shown must be the one the
		// server stored for user 90.
		TestServer.waitFor(() -> activity.submitButton.isEnabled());
		assertEquals(server.store.find("tasks_weixin", "uid", "90").getString("code"),
				text(activity, R.id.weixin_verify_code));
		activity.submitButton.performClick();
		// The reward is 20 gold and 10 score: 240 to 260 and 10 to 20.
		TestServer.waitFor(() -> "260".equals(AppApplication.getApp().getUserInfo().getGold()));
		assertEquals("20", PrefUtils.getUserInfo(PrefUtils.getSharePf()).getIntegral());
		assertEquals("260", user.getString("gold"));

		WeixinFocusOnActivity again = Robolectric.buildActivity(WeixinFocusOnActivity.class).setup().get();
		// A second screen on the same day: getting a code disables its button, submit stays off,
		// and wx is 1 in the user's tasks.
		again.getCodeButton.performClick();
		TestServer.waitFor(() -> !again.getCodeButton.isEnabled());
		assertFalse(again.submitButton.isEnabled());
		assertEquals(1, AppApplication.getApp().getUserInfo().getMyTask().getWx());
	}

	@Test
	public void weixinRewardLostToTheNetworkIsReported() throws Exception {
		login(10, 1);
		WeixinFocusOnActivity activity = Robolectric.buildActivity(WeixinFocusOnActivity.class).setup().get();
		activity.getCodeButton.performClick();
		TestServer.waitFor(() -> activity.submitButton.isEnabled());
		// Stopping the server after a code was obtained makes the claim fail on the network; the
		// loading dialog closes and the network toast shows.
		server.stop();
		activity.submitButton.performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		TestServer.waitFor(() -> !loading.isShowing());
		assertEquals(activity.getString(R.string.network_fail_message), MineTabTest.toast());
	}

	@Test
	public void inviteShowsMyCodeAndSharesIt() throws Exception {
		login(10, 1).put("inviteCode", "483920");
		InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
		TestServer.waitFor(() -> "483920".equals(text(activity, R.id.invite_code_text)));
		activity.inviteButton.performClick();
		activity.dialog.findViewById(R.id.invite_share_cancel).performClick();
		assertFalse(activity.dialog.isShowing());
		activity.inviteButton.performClick();
		// SENT is static and not cleared in this class, so the send is located by the count taken
		// before the click.
		int sent = WXAPIFactory.SENT.size();
		activity.dialog.findViewById(R.id.invite_share_wechat).performClick();
		TestServer.waitFor(() -> WXAPIFactory.SENT.size() > sent);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(sent);
		assertEquals(activity.getString(R.string.share_invite_title), req.message.title);
	}

	@Test
	public void rankListMarksMyRank() {
		// Integral 350 at level 3.
		login(350, 3);
		RankActivity activity = Robolectric.buildActivity(RankActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.rank_list);
		assertEquals(AppConfig.levelIconIds.length, list.getAdapter().getCount());
		int red = activity.getResources().getColor(R.color.red);
		for (int position = 0; position < list.getAdapter().getCount(); position++) {
			View row = list.getAdapter().getView(position, null, list).findViewById(R.id.line_lay);
			// Rows run from the highest level down, so position 0 is the last level; only the row
			// for level 3 is tinted red.
			int level = AppConfig.levelIconIds.length - position;
			assertEquals(level == 3, ((ColorDrawable) row.getBackground()).getColor() == red);
		}
	}

	@Test
	public void walletListsMyExchangesAndExchangesGold() throws Exception {
		login(10, 1);
		server.store.list("tasks_wallet").add(JSON.parseObject("{\"uid\":\"90\",\"exchange_title\":\"兑换一\","
				+ "\"exchange_money\":\"3\",\"exchange_timestamp\":\"2024-01-01 10:00\",\"exchange_type\":\"消耗300金币\"}"));
		WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.wallet_list);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("+3.00", ((TextView) row.findViewById(R.id.font_wallet_list_money)).getText().toString());
		activity.findViewById(R.id.wallet_exchange_button).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
		// The exchange adds a second row and leaves 40 of the 240 gold, on screen and in the app's
		// user.
		assertEquals("40", text(activity, R.id.wallet_gold_text));
		assertEquals("40", AppApplication.getApp().getUserInfo().getGold());
	}

	@Test
	public void lockDrawShowsItsPageAndRetriesAfterAnError() {
		login(10, 1);
		LockDrawActivity activity = Robolectric.buildActivity(LockDrawActivity.class).setup().get();
		WebView web = activity.findViewById(R.id.set_web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		// The lock-draw page is loaded with the signed-in user's id as its last parameter.
		assertTrue(url.contains("app_lock_draw.php") && url.endsWith("uid=90"));
		android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, url, null);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP; the callbacks are fired by hand because the
		// shadow WebView runs none of them.
		client.onReceivedError(web, -2, "offline", url);
		client.onPageFinished(web, url);
		// After a failed load the error page shows and the WebView is made invisible, though it
		// still takes up its place in the layout.
		View error = activity.findViewById(R.id.loadview_errorpage);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(View.INVISIBLE, web.getVisibility());
		// Tapping the error page retries; a load with no error hides the loading view and shows
		// the WebView again.
		error.performClick();
		client.onPageStarted(web, url, null);
		client.onPageFinished(web, url);
		assertEquals(View.GONE, activity.loadView.getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
