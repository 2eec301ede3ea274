/*
 * Checks that each share entry point, on articles, forum threads, galleries, image comments and
 * the score-earning share screen, reaches the right platform with the right text, and that
 * failures show their toasts. The SDK classes Tencent, Weibo, WXAPIFactory and StatusesAPI keep
 * static SENT lists of every send and static switches (installed, shareFails, tokenRevoked) that
 * make the next call fail. setUp empties those lists and tearDown puts the switches back, since
 * static state outlives a test. Helpers seed the server store with a signed-in user or an article,
 * open screens and read back the latest toast, dialog and started activity.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.ImgList;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.LoginHelper;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ShareUtils;
import com.norrano.news.utils.ToastUtils;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Suffix that the share code adds after titles, descriptions, summaries and statuses, as the
	 * assertions below expect.
	 */
	private static final String ATTACH = "（分享自军事新闻）";
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// The SENT lists are static, so sends from earlier tests would otherwise be counted here.
		Tencent.SENT.clear();
		Weibo.SENT.clear();
		WXAPIFactory.SENT.clear();
		StatusesAPI.SENT.clear();
		// With appContext null each test starts as if no share call had run yet in this process.
		ShareUtils.appContext = null;
		// the last toast's text and icon, kept from an earlier test, would hold back the same toast now
		ToastUtils.makeText("");
		ToastUtils.makeText(0, "");
	}

	@After
	public void tearDown() {
		server.stop();
		// Restores the switches to their normal values so a failure forced in one test cannot leak
		// into the next.
		WXAPIFactory.installed = true;
		Tencent.shareFails = false;
		StatusesAPI.tokenRevoked = false;
	}

	/**
	 * Reads the text view inside the toast's own view rather than ShadowToast's text, and returns
	 * null when no toast has been shown.
	 */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
	}

	/**
	 * Share sheets are dialogs, so the latest dialog is the one the share button just opened.
	 */
	private static void tapSheet(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/**
	 * Takes the next started intent off the activity's queue, checks that it targets type and
	 * builds that activity from it, so each call consumes one start.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Adds the user to the server's users list and saves the same record as the signed-in user on
	 * the app; the returned object is the server's live copy, so later server-side changes to gold
	 * and integral show in it.
	 */
	private JSONObject user(String id) {
		JSONObject user = JSON.parseObject("{\"level\":\"1\",\"integral\":\"0\",\"gold\":\"100\"}");
		user.put("id", id);
		user.put("nickname", "分享者");
		server.store.list("users").add(user);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), JSON.parseObject(user.toJSONString(), UserInfo.class), null, true);
		return user;
	}

	/**
	 * Stores an article whose title is "文章" plus the id and whose shareUrl ends in the id, then
	 * opens DetailsActivity with a NewsEntity that carries only the id, so the screen must fetch
	 * the rest; it returns once newsContent has loaded.
	 */
	private DetailsActivity article(int id, String summary) throws Exception {
		JSONObject news = JSON.parseObject("{\"cid\":1,\"newsCategoryId\":0,\"publishTime\":\"1714460400\","
				+ "\"source\":\"来源\",\"picList\":[],\"webContent\":\"<p>正文</p>\"}");
		news.put("id", id);
		news.put("title", "文章" + id);
		news.put("summary", summary);
		news.put("shareUrl", "http://m.example/news/" + id + ".html");
		server.store.list("news").add(news);
		NewsEntity entity = new NewsEntity();
		entity.setId(id);
		DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class,
				new Intent().putExtra("news", entity)).setup().get();
		TestServer.waitFor(() -> activity.newsContent != null);
		return activity;
	}

	/**
	 * Lists each Tencent send's target in send order.
	 */
	private static List<String> targets() {
		List<String> targets = new ArrayList<String>();
		for (Bundle sent : Tencent.SENT) {
			targets.add(sent.getString("target"));
		}
		return targets;
	}

	private static List<Integer> scenes() {
		List<Integer> scenes = new ArrayList<Integer>();
		for (Object sent : WXAPIFactory.SENT) {
			scenes.add(((SendMessageToWX.Req) sent).scene);
		}
		return scenes;
	}

	@Test
	public void articleSheetPopupAndHeaderReachEachPlatform() throws Exception {
		DetailsActivity activity = article(901, "摘要");
		// The sheet is reopened before every tap. As the scene order asserted below shows,
		// tv_share_weixin_sns sends WXSceneSession and tv_share_weixin sends WXSceneTimeline.
		int[] buttons = {R.id.tv_share_weixin_sns, R.id.tv_share_weixin, R.id.tv_share_qq, R.id.tv_share_qzone};
		for (int button : buttons) {
			activity.findViewById(R.id.btn_share).performClick();
			tapSheet(button);
		}
		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.btn_cancle);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Sends happen asynchronously, so the counts are polled before their order is compared.
		TestServer.waitFor(() -> WXAPIFactory.SENT.size() == 2 && Tencent.SENT.size() == 2);
		assertEquals(List.of(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), scenes());
		assertEquals(List.of("qq", "qzone"), targets());

		activity.findViewById(R.id.btn_share).performClick();
		// Sina does not send from the sheet; it opens SinaWeiboShareActivity holding the article
		// as shareContent.
		tapSheet(R.id.tv_share_sina);
		assertEquals("文章901", next(activity, SinaWeiboShareActivity.class).shareContent.getTitle());

		// Reaching the bottom shows a popup whose share button opens the same sheet; the three
		// bottom buttons then add a WeChat send each for hot and favorite and a QQ send, bringing
		// both totals to 4, with hot sending Timeline and favorite Session.
		activity.detailFragment.onScrollBottom();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_share_par).performClick();
		tapSheet(R.id.tv_share_qq);
		activity.findViewById(R.id.share_this_article_btn_hot).performClick();
		activity.findViewById(R.id.share_this_article_btn_favorite).performClick();
		activity.findViewById(R.id.share_this_article_btn_qq).performClick();
		TestServer.waitFor(() -> WXAPIFactory.SENT.size() == 4 && Tencent.SENT.size() == 4);
		assertEquals(List.of(SendMessageToWX.Req.WXSceneTimeline, SendMessageToWX.Req.WXSceneSession),
				scenes().subList(2, 4));
	}

	@Test
	public void threadAndGallerySheetsReachEachPlatform() throws Exception {
		user("950");
		server.store.list("forumPosts").add(JSON.parseObject("{\"tid\":951,\"fid\":\"1\",\"uid\":\"950\","
				+ "\"title\":\"帖子\",\"content\":\"内容\",\"time\":1718000000,\"laud\":\"0\",\"stamp\":\"0\",\"pics\":[]}"));
		ForumEntity forum = new ForumEntity();
		forum.setTid(951);
		forum.setFid("1");
		ForumDetailActivity thread = Robolectric.buildActivity(ForumDetailActivity.class,
				new Intent().putExtra("news", forum)).setup().get();
		// The reply bar showing means the thread has loaded.
		TestServer.waitFor(() -> thread.findViewById(R.id.forum_detail_reply).isShown());
		WebView page = thread.findViewById(R.id.fd_webView);
		// The shadow WebView never finishes a load by itself, so onPageFinished is called by hand;
		// only then is the share button shown.
		shadowOf(page).getWebViewClient().onPageFinished(page, null);
		assertTrue(thread.findViewById(R.id.image_share).isShown());
		// The gallery record has a single empty image URL and one description, which becomes the
		// Sina abstract below.
		server.store.list("images").add(JSON.parseObject("{\"id\":\"952\",\"title\":\"图集\","
				+ "\"shareUrl\":\"http://m.example/pic/952.html\",\"imgurls\":[\"\"],\"desc\":[\"说明\"]}"));
		ImgList set = new ImgList();
		set.setId("952");
		set.setTitle("图集");
		ImagesDetail gallery = Robolectric.buildActivity(ImagesDetail.class,
				new Intent().putExtra("imgList", set)).setup().get();
		TestServer.waitFor(() -> gallery.detail != null);
		// Sina and cancel are included, so per screen the six taps make two WeChat sends, two QQ
		// sends and one started Sina screen.
		int[] buttons = {R.id.tv_share_weixin_sns, R.id.tv_share_weixin, R.id.tv_share_qq, R.id.tv_share_qzone,
				R.id.tv_share_sina, R.id.btn_cancle};
		for (int button : buttons) {
			thread.findViewById(R.id.image_share).performClick();
			tapSheet(button);
		}
		for (int button : buttons) {
			gallery.findViewById(R.id.img_shared_btn).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.pop_menu_share).performClick();
			tapSheet(button);
		}
		TestServer.waitFor(() -> WXAPIFactory.SENT.size() == 4 && Tencent.SENT.size() == 4);
		// Thread sends come first, so indices 0 and 2 are the first QQ send of each screen.
		assertEquals(List.of("qq", "qzone", "qq", "qzone"), targets());
		assertEquals("帖子", Tencent.SENT.get(0).getString("title"));
		assertEquals("图集", Tencent.SENT.get(2).getString("title"));
		// Each activity has its own started-intent queue, so the two Sina screens can be read in
		// either order.
		assertEquals("说明", next(gallery, SinaWeiboShareActivity.class).shareContent.getShareAbstract());
		assertEquals("帖子", next(thread, SinaWeiboShareActivity.class).shareContent.getTitle());
	}

	@Test
	public void weChatSendsTheCutDescriptionAndAThumbnail() throws Exception {
		// Forty characters long; the WeChat description keeps only the first 35 before the suffix.
		String summary = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		DetailsActivity activity = article(903, summary);
		activity.findViewById(R.id.btn_share).performClick();
		// The button with id tv_share_weixin carries this label and sends to WXSceneTimeline,
		// whatever its id suggests.
		assertEquals("朋友圈", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weixin)).getText());
		tapSheet(R.id.tv_share_weixin);
		TestServer.waitFor(() -> WXAPIFactory.SENT.size() == 1);
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.SENT.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
		assertEquals("文章903" + ATTACH, req.message.title);
		assertEquals(summary.substring(0, 35) + ATTACH, req.message.description);
		assertEquals("http://m.example/news/903.html", req.message.mediaObject.webpageUrl);
		assertTrue(req.message.thumbData.length > 0);
	}

	@Test
	public void weChatMissingShowsItsToastAndSendsNothing() throws Exception {
		DetailsActivity activity = article(904, "摘要");
		// With WeChat reported missing, the toast appears at once and no request is built.
		WXAPIFactory.installed = false;
		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.tv_share_weixin_sns);
		assertEquals("请先安装微信客户端", toast());
		assertTrue(WXAPIFactory.SENT.isEmpty());
	}

	@Test
	public void qqShareIsRewardedAndItsErrorToasted() throws Exception {
		user("905");
		// The QQ summary keeps the first 12 characters, ending at "的文", followed by the suffix.
		DetailsActivity activity = article(905, "这是一段超过十二个字的文章摘要内容");
		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.tv_share_qq);
		TestServer.waitFor(() -> "分享成功".equals(toast()));
		Bundle sent = Tencent.SENT.get(0);
		assertEquals("这是一段超过十二个字的文" + ATTACH, sent.getString("summary"));
		assertEquals("http://m.example/news/905.html", sent.getString("targetUrl"));

		// A failing QQ share shows the failure toast and adds nothing to SENT, which stays at the
		// one earlier send.
		Tencent.shareFails = true;
		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.tv_share_qzone);
		TestServer.waitFor(() -> "分享失败".equals(toast()));
		assertEquals(1, Tencent.SENT.size());
	}

	@Test
	public void sinaWeiboAuthorizesPostsAndIsRewardedOrDropsARefusedToken() throws Exception {
		DetailsActivity activity = article(906, "摘要");
		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.tv_share_sina);
		SinaWeiboShareActivity share = next(activity, SinaWeiboShareActivity.class);
		// The status is the summary, the suffix and the share URL run together, with a picture
		// attached; success finishes the share screen and keeps the Sina token.
		share.findViewById(R.id.weibo_share_send).performClick();
		TestServer.waitFor(() -> "分享成功".equals(toast()));
		Bundle post = StatusesAPI.SENT.get(0);
		assertEquals("摘要" + ATTACH + "http://m.example/news/906.html", post.getString("status"));
		assertTrue(post.getInt("pic_width") > 0);
		assertTrue(share.isFinishing());
		assertNotNull(LoginHelper.getSinaAccessToken());

		// With the token revoked the post is rejected: SENT stays at 1 and the stored token is
		// dropped.
		StatusesAPI.tokenRevoked = true;
		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.tv_share_sina);
		next(activity, SinaWeiboShareActivity.class).findViewById(R.id.weibo_share_send).performClick();
		TestServer.waitFor(() -> "分享失败".equals(toast()));
		assertEquals(1, StatusesAPI.SENT.size());
		assertNull(LoginHelper.getSinaAccessToken());
	}

	@Test
	public void tencentWeiboLogsInThroughQqThenSendsTextAndPicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 8 PNG served by the test server, so the second send's picture can be checked by
		// its decoded width.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		server.route("/pic907.png", request -> png.toByteArray());
		// without a picture the share icon goes, with one the loaded picture
		for (String picture : new String[] {null, "http://img.newsapp.example/pic907.png"}) {
			Intent intent = new Intent().putExtra("id", "907").putExtra("share_title", "图集907")
					.putExtra("share_desc", "说明").putExtra("share_url", "http://m.example/pic/907.html")
					.putExtra("share_imgurls", picture);
			ImagesCommentActivity comments = Robolectric.buildActivity(ImagesCommentActivity.class, intent).setup().get();
			comments.findViewById(R.id.images_comment_share).performClick();
			next(comments, TencentWeiboShareActivity.class).findViewById(R.id.weibo_share_send).performClick();
			TestServer.waitFor(() -> "分享成功".equals(toast()));
			// Clears the remembered toast so the identical success toast of the second pass is
			// shown and detected.
			ToastUtils.makeText(0, "");
		}
		TestServer.waitFor(() -> Weibo.SENT.size() == 2);
		assertEquals("说明" + ATTACH + "http://m.example/pic/907.html", Weibo.SENT.get(0).getString("content"));
		// The openid used is the one Tencent holds from the QQ login.
		assertEquals(Tencent.userOpenId, Weibo.SENT.get(0).getString("openid"));
		assertTrue(new File(Weibo.SENT.get(0).getString("pic")).length() > 0);
		assertEquals(8, BitmapFactory.decodeFile(Weibo.SENT.get(1).getString("pic")).getWidth());
	}

	@Test
	public void tencentWeiboScreenOpenedAnewSendsTheShareIcon() throws Exception {
		// as after a restart: the share screen is rebuilt from its intent, no share call has set appContext
		new File(AppConfig.apkDir, "share_icon.jpg").delete();
		Intent intent = new Intent().putExtra("content", "说明").putExtra("url", "http://m.example/pic/909.html");
		Robolectric.buildActivity(TencentWeiboShareActivity.class, intent).setup().get()
				.findViewById(R.id.weibo_share_send).performClick();
		TestServer.waitFor(() -> Weibo.SENT.size() == 1);
		assertTrue(new File(Weibo.SENT.get(0).getString("pic")).length() > 0);
	}

	@Test
	public void shareScoreIsPostedAndGivenOnceADay() throws Exception {
		JSONObject user = user("908");
		// Two shares with type 2 by the same user: gold goes from 100 to 105 and integral from 0
		// to 5, so only the first share of the day is rewarded.
		for (int i = 0; i < 2; i++) {
			ToastUtils.makeText(0, "");
			Intent intent = new Intent().putExtra("title", "邀请").putExtra("url", "http://m.example/invite")
					.putExtra("type", 2);
			SinaWeiboShareActivity share = Robolectric.buildActivity(SinaWeiboShareActivity.class, intent).setup().get();
			share.findViewById(R.id.weibo_share_send).performClick();
			TestServer.waitFor(() -> "分享成功".equals(toast()));
		}
		assertEquals("105", user.getString("gold"));
		assertEquals("5", user.getString("integral"));
		// The app's stored user catches up with the server's gold after the second share.
		TestServer.waitFor(() -> "105".equals(PrefUtils.getUserInfo(PrefUtils.getSharePf()).getGold()));
	}
}
