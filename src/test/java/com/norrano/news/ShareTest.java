package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.bean.ForumEntity;
import com.norrano.news.bean.ImgList;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.PrefUtils;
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

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private static final String ATTACH = "（分享自军事新闻）";
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		Tencent.SENT.clear();
		Weibo.SENT.clear();
		WXAPIFactory.SENT.clear();
		StatusesAPI.SENT.clear();
		// the last toast's text and icon, kept from an earlier test, would hold back the same toast now
		ToastUtils.makeText("");
		ToastUtils.makeText(0, "");
	}

	@After
	public void tearDown() {
		server.stop();
		WXAPIFactory.installed = true;
		Tencent.shareFails = false;
	}

	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
	}

	private static void tapSheet(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private JSONObject user(String id) {
		JSONObject user = JSON.parseObject("{\"level\":\"1\",\"integral\":\"0\",\"gold\":\"100\"}");
		user.put("id", id);
		user.put("nickname", "分享者");
		server.store.list("users").add(user);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), JSON.parseObject(user.toJSONString(), UserInfo.class), null, true);
		return user;
	}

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
		int[] buttons = {R.id.tv_share_weixin_sns, R.id.tv_share_weixin, R.id.tv_share_qq, R.id.tv_share_qzone};
		for (int button : buttons) {
			activity.findViewById(R.id.btn_share).performClick();
			tapSheet(button);
		}
		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.btn_cancle);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		TestServer.waitFor(() -> WXAPIFactory.SENT.size() == 2 && Tencent.SENT.size() == 2);
		assertEquals(List.of(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), scenes());
		assertEquals(List.of("qq", "qzone"), targets());

		activity.findViewById(R.id.btn_share).performClick();
		tapSheet(R.id.tv_share_sina);
		assertEquals("文章901", next(activity, SinaWeiboShareActivity.class).shareContent.getTitle());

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
}
