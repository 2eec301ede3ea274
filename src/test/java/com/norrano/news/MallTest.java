/*
 * Robolectric tests of the points mall against a local API server whose store lists act as the
 * backend: mallGoods, users, mallOrders, mallPraiseClaims and mallAddresses. Helpers seed goods
 * and a logged-in user into both the store and the app's preferences, so server-side changes to
 * points and gold can be read on the returned records. They also drive the pull-to-refresh list
 * with synthetic scroll and touch events, read toasts and view text, and submit the receiver form
 * dialog. The tests follow one chain of screens: goods list, detail, the exchange screen chosen by
 * the goods type, then the order or reward claim. Address editing and its display in the user info
 * screen are covered last. Network work is asynchronous, so each step waits on activity fields or
 * view state through TestServer.waitFor.
 */
package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.norrano.news.adapter.GoodsAdapter;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;
import apiserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MallTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		// The default store may already hold goods; clearing it means each test sees only what it
		// adds through goods().
		server.store.list("mallGoods").clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds a goods record costing 100 points, rewarding 30 gold and with stock 2, with id-based
	 * title and notice, and appends it to mallGoods. The live object is returned so a test can
	 * change a field afterwards, as with integral set to 1000.
	 */
	private JSONObject goods(int id, String type) {
		JSONObject goods = new JSONObject();
		goods.put("id", id);
		goods.put("type", type);
		goods.put("title", "商品" + id);
		goods.put("thumb", "http://img.newsapp.example/img/mall_goods_1.png");
		goods.put("integral", 100);
		goods.put("gold", 30);
		goods.put("stock", 2);
		goods.put("notice", "说明" + id);
		goods.put("content", "<p>介绍" + id + "</p>");
		server.store.list("mallGoods").add(goods);
		return goods;
	}

	/** A user on the server, logged in in the app. */
	private JSONObject login() {
		// The same record goes into the server's users list and, converted to UserInfo, into the
		// app's preferences. The user starts with 250 points and 40 gold, and later assertions on
		// this object show what the server changed.
		JSONObject record = new JSONObject();
		record.put("id", "77");
		record.put("nickname", "兑换者");
		record.put("integral", "250");
		record.put("gold", "40");
		server.store.list("users").add(record);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), record.toJavaObject(UserInfo.class), null, true);
		return record;
	}

	/**
	 * A toast with a custom view keeps its text in that view's android.R.id.text1; a plain toast
	 * is read through ShadowToast.
	 */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
				: ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainActivity openMall() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_mall).performClick();
		idle();
		return main;
	}

	private static GoodsAdapter goodsOf(MainActivity main) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter, so the
		// GoodsAdapter is unwrapped from it.
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
		return (GoodsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void scrollToEnd(MainActivity main) {
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.listview);
		ListView list = pull.getRefreshableView();
		// Reports every item as visible, then an idle scroll state, which triggers the list's
		// end-of-list loading without any real layout scroll.
		pull.onScroll(list, 0, list.getCount(), list.getCount());
		pull.onScrollStateChanged(list, OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static void pullDown(PullToRefreshListView pull) {
		// All events share downTime t so they form one gesture: down at y 5, moves every 15 px up
		// to y 800, then up at 800, a long downward drag.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
		for (int y = 5; y <= 800; y += 15) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 50, 800, 0));
	}

	/** Fills the receiver form the action button opened and submits it. */
	private void submitForm(MallBaseActivity activity, String name, String tel, String address) {
		// The form fields are exposed on the activity, but the submit button lives in the latest
		// alert dialog, so the action button must have opened that dialog first.
		activity.nameEdit.setText(name);
		activity.telEdit.setText(tel);
		activity.addressEdit.setText(address);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.mall_form_submit).performClick();
	}

	@Test
	public void goodsListLoadsPagesOnRefreshesAndOpensItems() throws Exception {
		// Twelve goods mean a first page of 10 and a second page of 2, as the counts below expect.
		for (int i = 1; i <= 12; i++) {
			goods(i, "goods");
		}
		MainActivity main = openMall();
		GoodsAdapter adapter = goodsOf(main);
		TestServer.waitFor(() -> adapter.getCount() == 10);
		assertEquals(View.GONE, main.findViewById(0x7f07001b).getVisibility());
		View row = adapter.getView(0, null, null);
		assertEquals("商品1", ((TextView) row.findViewById(R.id.title_view)).getText().toString());

		scrollToEnd(main);
		TestServer.waitFor(() -> adapter.getCount() == 12);
		assertEquals("商品12", adapter.getItem(11).getTitle());

		// After the title of id 1 changes on the server, a refresh reloads from the first page:
		// the count drops back to 10 and item 0 shows 新品.
		server.store.find("mallGoods", "id", 1).put("title", "新品");
		pullDown((PullToRefreshListView) main.findViewById(R.id.listview));
		TestServer.waitFor(() -> adapter.getCount() == 10 && "新品".equals(adapter.getItem(0).getTitle()));

		ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview)).getRefreshableView();
		// With one header row in the list, child 2 maps to adapter item firstVisible + 1, which is
		// what the intent's id is checked against.
		View second = list.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		int y = second.getTop() + second.getHeight() / 2;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, y, 0));
		// The click is posted after the up event, so the looper is run for 500 ms before reading
		// the started activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MallDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(adapter.getItem(list.getFirstVisiblePosition() + 1).getId(), open.getStringExtra("id"));
		assertEquals("http://img.newsapp.example/img/mall_goods_1.png", open.getStringExtra("image"));
		// Row 2 holds goods id 3, so its like button opens the screen with id "3".
		adapter.getView(2, null, null).findViewById(R.id.likeButton).performClick();
		assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void goodsListRetriesFromErrorViewAndStopsAtLastPage() throws Exception {
		goods(1, "goods");
		// The server is stopped before the mall opens, so the first load fails and the retry view
		// becomes visible.
		server.stop();
		MainActivity main = openMall();
		TestServer.waitFor(() -> main.findViewById(0x7f07001e).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, main.findViewById(0x7f07001b).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(0x7f07001c).getVisibility());

		// A restarted server has a fresh store, so its goods are cleared again and only id 5 is
		// added before retrying.
		server = TestServer.start();
		server.store.list("mallGoods").clear();
		goods(5, "goods");
		main.findViewById(0x7f07001e).performClick();
		GoodsAdapter adapter = goodsOf(main);
		TestServer.waitFor(() -> adapter.getCount() == 1);
		assertEquals(View.GONE, main.findViewById(0x7f07001b).getVisibility());

		scrollToEnd(main);
		// With one item loaded, scrolling to the end must not add anything. After a full second
		// the count is still 1 and the raw-id view stays hidden.
		long answered = System.currentTimeMillis() + 1000;
		TestServer.waitFor(() -> System.currentTimeMillis() > answered);
		assertEquals(1, adapter.getCount());
		assertEquals(View.GONE, main.findViewById(0x7f07001b).getVisibility());
	}

	@Test
	public void goodsDetailShowsPagesWithFollowingTabsAndLeadsToItsExchange() throws Exception {
		goods(1, "goods");
		// The same extras the goods list sends: the goods id and its image.
		Intent intent = new Intent().putExtra("id", "1").putExtra("image", "http://img.newsapp.example/img/mall_goods_1.png");
		MallDetailActivity detail = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
		TestServer.waitFor(() -> detail.mallDetail != null);
		assertEquals("商品1", text(detail, R.id.mall_goods_title));
		assertEquals("所需积分：100", text(detail, R.id.mall_goods_price));
		String content = shadowOf(detail.webView).getLastLoadedUrl();
		assertTrue(content.contains("app_goods_content.php"));
		// The page-finished callback is invoked directly, so the code that waits for the content
		// page runs and sets up the pager.
		shadowOf(detail.webView).getWebViewClient().onPageFinished(detail.webView, content);

		idle();
		// Two pages, content and notice. Moving the pager checks the notice tab, and checking the
		// content tab moves the pager back to page 0.
		assertEquals(2, detail.viewPager.getAdapter().getCount());
		assertTrue(detail.viewPager.getLayoutParams().height > 0);
		detail.viewPager.setCurrentItem(1);
		assertTrue(((RadioButton) detail.findViewById(R.id.mall_tab_notice)).isChecked());
		((RadioButton) detail.findViewById(R.id.mall_tab_content)).setChecked(true);
		assertEquals(0, detail.viewPager.getCurrentItem());

		// By goods type the action opens goods to PraiseActivity, cash to MallCashDetailActivity
		// and praise to MallPraiseActivity, as paired by index.
		String[] types = {"goods", "cash", "praise"};
		Class<?>[] exchanges = {PraiseActivity.class, MallCashDetailActivity.class, MallPraiseActivity.class};
		for (int i = 0; i < types.length; i++) {
			// The type is changed on the server before each new detail activity, so the same id 1
			// loads as a different type each time.
			server.store.find("mallGoods", "id", 1).put("type", types[i]);
			MallDetailActivity typed = Robolectric.buildActivity(MallDetailActivity.class, intent).setup().get();
			TestServer.waitFor(() -> typed.mallDetail != null);
			typed.findViewById(R.id.mall_action).performClick();
			Intent exchange = shadowOf(typed).getNextStartedActivity();
			assertEquals(exchanges[i].getName(), exchange.getComponent().getClassName());
			assertEquals("1", exchange.getStringExtra("id"));
		}
	}

	@Test
	public void goodsDetailRefusedOffersARetry() throws Exception {
		// Id 9 is not in the store yet, so the server refuses. mallDetail is still set, and the
		// progress view is hidden while the retry area stays.
		MallDetailActivity detail = Robolectric.buildActivity(MallDetailActivity.class,
				new Intent().putExtra("id", "9")).setup().get();
		TestServer.waitFor(() -> detail.mallDetail != null);
		assertEquals(View.GONE, detail.findViewById(R.id.mall_loading_progress).getVisibility());
		goods(9, "goods");
		// Retrying after goods 9 exists loads the title and hides the retry area.
		detail.findViewById(R.id.mall_loading).performClick();
		TestServer.waitFor(() -> "商品9".equals(text(detail, R.id.mall_goods_title)));
		assertEquals(View.GONE, detail.findViewById(R.id.mall_loading).getVisibility());
	}

	@Test
	public void cashItemLoadsAndLeadsToThePointsExchange() throws Exception {
		// The returned live record lets the price be raised to 1000 before the screen loads.
		goods(4, "cash").put("integral", 1000);
		MallCashDetailActivity cash = Robolectric.buildActivity(MallCashDetailActivity.class,
				new Intent().putExtra("id", "4")).setup().get();
		TestServer.waitFor(() -> cash.mallDetail != null);
		assertEquals("商品4", text(cash, R.id.mall_goods_title));
		assertEquals("所需积分：1000", text(cash, R.id.mall_goods_price));
		cash.findViewById(R.id.mall_action).performClick();
		Intent exchange = shadowOf(cash).getNextStartedActivity();
		assertEquals(PraiseActivity.class.getName(), exchange.getComponent().getClassName());
		assertEquals("4", exchange.getStringExtra("id"));
	}

	@Test
	public void goodsExchangeSubmitsFormAndShowsPointsMessage() throws Exception {
		goods(2, "goods");
		JSONObject user = login();
		PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class,
				new Intent().putExtra("id", "2")).setup().get();
		TestServer.waitFor(() -> praise.mallDetail != null);
		// Stock 2 comes from the goods() defaults.
		assertEquals("库存：2", text(praise, R.id.mall_goods_info));
		praise.findViewById(R.id.mall_action).performClick();
		submitForm(praise, "张三", "13800000000", "北京市海淀区");
		TestServer.waitFor(() -> praise.requestSucceeded);
		// 250 points minus the 100 price leaves 150, shown in the toast and written to the
		// server's user record.
		assertEquals("兑换成功，消耗100积分，剩余150积分", toast());
		assertEquals("150", user.getString("integral"));
		assertEquals("北京市海淀区", server.store.list("mallOrders").getJSONObject(0).getString("address"));
		// Once the order is placed, the action button only toasts mall_order_done instead of
		// opening the form again.
		praise.findViewById(R.id.mall_action).performClick();
		assertEquals(praise.getString(R.string.mall_order_done), toast());
	}

	@Test
	public void refusedExchangeKeepsTheFormForAnotherTry() throws Exception {
		// A price of 300 against the user's 250 points leaves them 50 short, which is the expected
		// refusal text.
		goods(3, "goods").put("integral", 300);
		login();
		PraiseActivity praise = Robolectric.buildActivity(PraiseActivity.class,
				new Intent().putExtra("id", "3")).setup().get();
		TestServer.waitFor(() -> praise.mallDetail != null);
		praise.findViewById(R.id.mall_action).performClick();
		submitForm(praise, "张三", "13800000000", "北京市海淀区");
		TestServer.waitFor(() -> praise.requestSucceeded);
		assertEquals("积分不足，还差50积分", toast());
		// The order endpoint is replaced with a failure response. The app shows
		// server_data_exception and no order is stored.
		server.route("/api/2.0.3/app_goods_order.php", request -> Store.fail("商品已下架"));
		// requestSucceeded is set whenever a response is handled, including a refusal, so it is
		// reset before waiting for the second one.
		praise.requestSucceeded = false;
		praise.findViewById(R.id.mall_action).performClick();
		// The refused exchange did not mark the order done, so the action opens the form dialog
		// again.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		submitForm(praise, "张三", "13800000000", "北京市海淀区");
		TestServer.waitFor(() -> praise.requestSucceeded);
		assertEquals(praise.getString(R.string.server_data_exception), toast());
		assertTrue(server.store.list("mallOrders").isEmpty());
	}

	@Test
	public void praiseRewardRaisesGoldTakesFormAndAsksBeforeLeaving() throws Exception {
		goods(5, "praise");
		JSONObject user = login();
		MallPraiseActivity praise = Robolectric.buildActivity(MallPraiseActivity.class,
				new Intent().putExtra("id", "5")).setup().get();
		TestServer.waitFor(() -> praise.mallDetail != null);
		// The reward is 30 gold and the user holds 40.
		assertEquals("奖励金币：30", text(praise, R.id.mall_goods_price));
		assertEquals("40金币", text(praise, R.id.mall_goods_info));

		praise.findViewById(R.id.mall_action).performClick();
		// 40 plus the 30 reward is 70, which must match on the server, on screen and in saved
		// preferences.
		TestServer.waitFor(() -> praise.hasPraised);
		assertEquals("70", user.getString("gold"));
		assertEquals("70金币", text(praise, R.id.mall_goods_info));
		assertEquals(praise.getString(R.string.has_praise), text(praise, R.id.mall_action));
		assertEquals("70", PrefUtils.getUserInfo(PrefUtils.getSharePf()).getGold());

		// Leaving while the reward is unclaimed asks first; the negative button keeps the activity
		// open.
		praise.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(praise.isFinishing());

		praise.findViewById(R.id.mall_action).performClick();
		submitForm(praise, "李四", "13900000000", "上海市浦东新区");
		// A submitted claim clears hasPraised, resets the button to submit_praise, and lets back
		// finish without asking.
		TestServer.waitFor(() -> !praise.hasPraised);
		assertEquals("上海市浦东新区", server.store.list("mallPraiseClaims").getJSONObject(0).getString("address"));
		assertEquals(praise.getString(R.string.submit_praise), text(praise, R.id.mall_action));
		praise.onBackPressed();
		assertTrue(praise.isFinishing());
	}

	@Test
	public void praiseAlreadyClaimedKeepsGoldAndLeavingAfterClaimAsks() throws Exception {
		goods(5, "praise");
		JSONObject user = login();
		// A claim by user 77 for praise 5 already exists, so pressing the action grants no gold
		// and hasPraised stays false.
		JSONObject claim = new JSONObject();
		claim.put("uid", "77");
		claim.put("praiseId", "5");
		server.store.list("mallPraiseClaims").add(claim);
		MallPraiseActivity praise = Robolectric.buildActivity(MallPraiseActivity.class,
				new Intent().putExtra("id", "5")).setup().get();
		TestServer.waitFor(() -> praise.mallDetail != null);
		praise.findViewById(R.id.mall_action).performClick();
		TestServer.waitFor(() -> praise.praiseBean != null);
		assertFalse(praise.hasPraised);
		assertEquals("40", user.getString("gold"));
		assertEquals("40金币", text(praise, R.id.mall_goods_info));
		assertEquals(praise.getString(R.string.submit_praise), text(praise, R.id.mall_action));

		// With the claims cleared, pressing again grants the reward. Leaving then asks again, and
		// the positive button finishes.
		server.store.list("mallPraiseClaims").clear();
		praise.findViewById(R.id.mall_action).performClick();
		TestServer.waitFor(() -> praise.hasPraised);
		praise.onBackPressed();
		assertFalse(praise.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(praise.isFinishing());
	}

	@Test
	public void addressLoadsIntoFieldsSavesAndShowsInUserInfo() throws Exception {
		login();
		// A saved address for user 77 that the address screen should load.
		JSONObject saved = new JSONObject();
		saved.put("uid", "77");
		saved.put("name", "王五");
		saved.put("tel", "13700000000");
		saved.put("address", "广州市天河区");
		server.store.list("mallAddresses").add(saved);
		ActivityController<UserInfoActivity> info = Robolectric.buildActivity(UserInfoActivity.class).setup();
		info.get().findViewById(R.id.user_info_address_layout).performClick();
		Intent open = shadowOf(info.get()).getNextStartedActivity();
		// The activity is built from the intent the user info screen started, so it gets the same
		// extras.
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class, open).setup().get();
		TestServer.waitFor(() -> address.nameEdit.getText().length() > 0);
		assertEquals("广州市天河区", address.addressEdit.getText().toString());
		// An existing address labels the submit button as an update.
		assertEquals(address.getString(R.string.mall_address_update), text(address, R.id.mall_form_submit));

		address.addressEdit.setText("深圳市南山区");
		address.findViewById(R.id.mall_form_submit).performClick();
		// A successful save finishes the activity, and the server record for uid 77 now holds the
		// new address.
		TestServer.waitFor(address::isFinishing);
		assertEquals("深圳市南山区", server.store.find("mallAddresses", "uid", "77").getString("address"));
		// Pausing and resuming makes the user info screen reload. The receiver line is the name,
		// two spaces, then the phone.
		info.pause().resume();
		TestServer.waitFor(() -> text(info.get(), R.id.user_info_address).equals("深圳市南山区"));
		assertEquals("王五  13700000000", text(info.get(), R.id.user_info_receiver));
	}

	@Test
	public void emptyAddressLeavesFieldsEmptyAndIsNotSaved() throws Exception {
		login();
		AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
		// With no saved address, the test waits for the loading dialog to close before reading the
		// empty fields.
		TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", address.nameEdit.getText().toString());
		assertEquals(address.getString(R.string.mall_save), text(address, R.id.mall_form_submit));
		// Submitting empty fields toasts mall_form_incomplete, keeps the screen open and stores
		// nothing.
		address.findViewById(R.id.mall_form_submit).performClick();
		assertEquals(address.getString(R.string.mall_form_incomplete), toast());
		assertFalse(address.isFinishing());
		assertNull(server.store.find("mallAddresses", "uid", "77"));

		UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		TestServer.waitFor(() -> text(info, R.id.user_info_address).length() > 0);
		// Without a saved address the user info screen shows user_address_missing.
		assertEquals(info.getString(R.string.user_address_missing), text(info, R.id.user_info_address));
	}
}
