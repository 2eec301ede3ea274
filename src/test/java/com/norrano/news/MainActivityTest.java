/*
 * Robolectric tests of MainActivity against a local API server. They cover startup syncing of news
 * channels into the app's SQL database and a first-open report sent only once. They also cover the
 * rating prompt that opens the store, showing the avatar after login, and bottom tabs switching
 * fragments. Startup work runs asynchronously, so tests wait on preference keys written at the end
 * of it, mostly showMoreKey. To simulate a later launch, a test removes that key and builds the
 * activity again. Server data is read back from the store for comparison with what the app saved.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ChannelItem;
import com.norrano.news.bean.ChannelManage;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.forum.ForumChannelFragment;
import com.norrano.news.forum.ForumListFragment;
import com.norrano.news.forum.MallFragment;
import com.norrano.news.forum.MineFragment;
import com.norrano.news.forum.NewsChannelFragment;
import com.norrano.news.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ApiServer server;
	private SharedPreferences preferences;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server and store; tearDown stops it.
		server = TestServer.start();
		preferences = AppApplication.getApp().getAppConfigFile();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the user's selected channels as saved in the database by ChannelManage.
	 */
	private List<ChannelItem> storedChannels() {
		return ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
	}

	/**
	 * Parses the same channelList the server sends, so it can be compared with what the app
	 * stored.
	 */
	private List<ChannelItem> serverChannels() {
		return JSON.parseArray(server.store.object("channels").getString("channelList"), ChannelItem.class);
	}

	@Test
	public void mainScreenSyncsChannelsAndReportsFirstOpenOnce() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Both conditions must hold: firstOpenKey flipped to false and showMoreKey present mark
		// that the startup requests have finished.
		TestServer.waitFor(() -> !preferences.getBoolean(AppConfig.firstOpenKey, true)
				&& preferences.contains(AppConfig.showMoreKey));
		// Compared as sets because this test checks content only; order is covered by the
		// new-install test.
		assertEquals(new HashSet<ChannelItem>(serverChannels()), new HashSet<ChannelItem>(storedChannels()));
		assertTrue(preferences.getBoolean(AppConfig.showMoreKey, false));

		// Removing showMoreKey gives the second start something to wait for. firstOpenKey is
		// already false, so the store must still hold exactly one first-open record.
		preferences.edit().remove(AppConfig.showMoreKey).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		TestServer.waitFor(() -> preferences.contains(AppConfig.showMoreKey));
		assertEquals(1, server.store.list("firstOpens").size());
	}

	/**
	 * Reduces channels to their names so stored order can be compared with literal lists.
	 */
	private static List<String> names(List<ChannelItem> channels) {
		List<String> names = new ArrayList<String>();
		for (ChannelItem channel : channels) {
			names.add(channel.getName());
		}
		return names;
	}

	@Test
	public void newInstallStoresTheServersChannelsInItsOrder() throws Exception {
		// 9 is among the defaults' other channels; the server lists it second and the picture channel before 历史
		server.store.object("channels").getJSONArray("channelList").add(1,
				new JSONObject().fluentPut("id", 9).fluentPut("name", "航天").fluentPut("orderId", 2));
		// List equality checks order too, so on a fresh install the stored channels must follow
		// the server's list exactly, with 航天 second.
		Robolectric.buildActivity(MainActivity.class).setup();
		TestServer.waitFor(() -> preferences.contains(AppConfig.showMoreKey));
		assertEquals(serverChannels(), storedChannels());
	}

	@Test
	public void channelSyncKeepsTheUsersEditDropsUnlistedAndAddsNewAtTheEnd() throws Exception {
		List<ChannelItem> listed = serverChannels(); // 头条 军事 国际 图片 历史 武器
		ChannelManage manage = ChannelManage.getManage(AppApplication.getApp().getSQLHelper());
		// Saves a user arrangement ahead of any sync. The selected channels are 国际, 头条, 军事, 图片 and
		// the others are 武器, 历史, both in an order that differs from the server's.
		manage.saveChannel(Arrays.asList(listed.get(2), listed.get(0), listed.get(1), listed.get(3)),
				Arrays.asList(listed.get(5), listed.get(4)));
		JSONArray channels = server.store.object("channels").getJSONArray("channelList");
		// The server then renames 头条 to 要闻, drops 军事 at index 1 and appends 新频道 with id 12.
		channels.getJSONObject(0).put("name", "要闻");
		channels.remove(1);
		channels.add(new JSONObject().fluentPut("id", 12).fluentPut("name", "新频道").fluentPut("orderId", 7));
		// The sync runs twice, so a second pass over already merged data must give the same lists.
		for (int start = 0; start < 2; start++) {
			preferences.edit().remove(AppConfig.showMoreKey).commit();
			Robolectric.buildActivity(MainActivity.class).setup();
			TestServer.waitFor(() -> preferences.contains(AppConfig.showMoreKey));
			// Traced from the user's order 国际 头条 军事 图片: 头条 takes its new name in place, 军事 is
			// dropped as unlisted, and 新频道 is appended, giving 国际 要闻 图片 新频道.
			assertEquals(Arrays.asList("国际", "要闻", "图片", "新频道"), names(storedChannels()));
			// The other channels keep the user's order 武器 历史 instead of the server's 历史 武器.
			assertEquals(Arrays.asList("武器", "历史"), names(manage.getOtherChannel()));
		}
	}

	@Test
	public void rateRequestOpensTheStoreItFinds() throws Exception {
		// Backdates the first-use time by RATE_DELAY plus one second, so the rate dialog is
		// already showing once setup finishes.
		preferences.edit().putLong(AppConfig.firstAppTimeKey,
				System.currentTimeMillis() - MainActivity.RATE_DELAY - 1000).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// toMarketKey is written after the positive button is handled, so its presence means the
		// store lookup ran.
		TestServer.waitFor(() -> preferences.contains(AppConfig.toMarketKey));
		assertTrue(preferences.getBoolean(AppConfig.toMarketKey, false));
		Intent market = shadowOf(activity).getNextStartedActivity();
		// The started intent points at the market details page for this app's own package.
		assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());
	}

	@Test
	public void avatarShownOnlyWhenLoggedIn() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.main_user_image).getVisibility());

		UserInfo user = new UserInfo();
		user.setId("1");
		user.setUserImg("http://img.newsapp.example/img/news_1.png");
		// The user is saved to preferences after the activity exists, so showOrHintUseLayout must
		// be called for the activity to read it again.
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
		activity.showOrHintUseLayout();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.main_user_image).getVisibility());
		// Waits for the avatar load flag, so the test does not end while the image request is
		// still pending.
		TestServer.waitFor(() -> AppConfig.isUserImageLoaded);
	}

	@Test
	public void tabsOpenTheirFragments() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = {R.id.main_tab_news, R.id.main_tab_forum, R.id.main_tab_mall, R.id.main_tab_mine};
		Class<?>[] fragments = {NewsChannelFragment.class, ForumChannelFragment.class, MallFragment.class,
				MineFragment.class};
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			// Idling lets the fragment transaction commit before visibility is checked.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			int shown = 0;
			// getFragments may hold null slots, hence the null check. Exactly one visible
			// fragment, of the tab's class, is expected per click.
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (fragment != null && fragment.isVisible()) {
					assertEquals(fragments[i], fragment.getClass());
					shown++;
				}
			}
			assertEquals(1, shown);
		}
		// Inside the forum tab, main_circle switches to ForumListFragment. Afterwards a fragment
		// must be visible exactly when it is a ForumListFragment.
		activity.findViewById(R.id.main_tab_forum).performClick();
		activity.findViewById(R.id.main_circle).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			assertEquals(fragment instanceof ForumListFragment, fragment.isVisible());
		}
	}
}
