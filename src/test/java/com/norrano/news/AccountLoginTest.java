package com.norrano.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.login.QqLogin;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

/** Account jobs: account login, register, third-party login, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A user of the stand-in with an account and password. */
	static JSONObject addUser(ApiServer server, String id, String account, String password, String nickname) {
		JSONObject user = new JSONObject();
		user.put("id", id);
		user.put("userName", account);
		user.put("password", password);
		user.put("nickname", nickname);
		user.put("userImg", "");
		user.put("level", "2");
		user.put("fans", "0");
		server.store.list("users").add(user);
		return user;
	}

	/** The activity that from started last, built and shown. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the last toast, plain or with the app's own view. */
	static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		View view = toast == null ? null : toast.getView();
		return view != null && view.findViewById(android.R.id.text1) != null
				? ((TextView) view.findViewById(android.R.id.text1)).getText().toString()
				: ShadowToast.getTextOfLatestToast();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ActivityController<MainActivity> mineTab() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.main_tab_mine).performClick();
		idle();
		return main;
	}

	@Test
	public void accountLoginSavesUserClosesBothScreensAndMineTabShowsUser() throws Exception {
		addUser(server, "71", "soldier71", "pw71", "新兵七一");
		ActivityController<MainActivity> main = mineTab();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_prompt_layout).getVisibility());
		main.get().findViewById(R.id.cancel_button1).performClick();
		ActivityController<LoginActivity> login = next(main.get(), LoginActivity.class);
		main.pause().stop();
		login.get().findViewById(R.id.login_account).performClick();
		ActivityController<MierLoginActivity> mier = next(login.get(), MierLoginActivity.class);
		login.pause().stop();
		type(mier.get(), R.id.mier_login_account, "soldier71");
		type(mier.get(), R.id.mier_login_password, "pw71");
		mier.get().findViewById(R.id.mier_login_submit).performClick();
		TestServer.waitFor(() -> mier.get().isFinishing());

		assertTrue(AppApplication.getApp().isLogin());
		assertEquals("71", PrefUtils.getUserInfo(PrefUtils.getSharePf()).getId());
		assertEquals("soldier71", PrefUtils.getSharePf().getString("account", null));
		login.restart().resume();
		assertTrue(login.get().isFinishing());
		main.restart().resume();
		assertEquals(View.GONE, main.get().findViewById(R.id.login_prompt_layout).getVisibility());
		assertEquals("新兵七一", text(main.get(), R.id.mine_user_name));
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.main_user_image).getVisibility());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndEmptyFieldsAreRefused() throws Exception {
		addUser(server, "72", "soldier72", "pw72", "新兵七二");
		MierLoginActivity mier = Robolectric.buildActivity(MierLoginActivity.class).setup().get();
		type(mier, R.id.mier_login_account, "soldier72");
		mier.findViewById(R.id.mier_login_submit).performClick();
		assertEquals(mier.getString(R.string.user_input_empty), lastToast());
		assertNull(mier.progressDialog);

		type(mier, R.id.mier_login_password, "wrong");
		mier.findViewById(R.id.mier_login_submit).performClick();
		TestServer.waitFor(() -> !mier.progressDialog.isShowing());
		assertEquals("账号或密码错误", lastToast());
		assertFalse(mier.isFinishing());
		assertFalse(AppApplication.getApp().isLogin());
	}

	@Test
	public void twoStepRegisterCreatesAccountLogsInAndClosesTheLoginScreens() throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(R.id.login_account).performClick();
		ActivityController<MierLoginActivity> mier = next(login.get(), MierLoginActivity.class);
		login.pause().stop();
		mier.get().findViewById(R.id.mier_login_register).performClick();
		MierRegisterActivity register = next(mier.get(), MierRegisterActivity.class).get();
		mier.pause().stop();
		type(register, R.id.mier_register_account, "recruit73");
		type(register, R.id.mier_register_password, "pw73");
		register.findViewById(R.id.mier_register_next).performClick();
		assertEquals(View.VISIBLE, register.findViewById(R.id.mier_register_step_two).getVisibility());
		register.findViewById(R.id.user_back).performClick();
		assertEquals(View.VISIBLE, register.findViewById(R.id.mier_register_step_one).getVisibility());
		assertEquals(View.GONE, register.findViewById(R.id.mier_register_step_two).getVisibility());
		assertFalse(register.isFinishing());
		register.findViewById(R.id.mier_register_next).performClick();
		type(register, R.id.mier_register_nickname, "新兵七三");
		register.findViewById(R.id.mier_register_submit).performClick();
		TestServer.waitFor(register::isFinishing);

		JSONObject created = server.store.find("users", "userName", "recruit73");
		assertEquals("pw73", created.getString("password"));
		assertEquals("新兵七三", AppApplication.getApp().getUserInfo().getNickname());
		assertEquals("recruit73", PrefUtils.getSharePf().getString("account", null));
		mier.restart().resume();
		assertTrue(mier.get().isFinishing());
		login.restart().resume();
		assertTrue(login.get().isFinishing());
	}

	@Test
	public void registerScreenCreatesAccountAndRefusesTakenName() throws Exception {
		addUser(server, "74", "taken74", "pw74", "老兵七四");
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_account, "taken74");
		type(register, R.id.register_password, "other");
		type(register, R.id.register_nickname, "新兵");
		register.findViewById(R.id.register_submit).performClick();
		TestServer.waitFor(() -> !register.progressDialog.isShowing());
		assertEquals("账号已存在", lastToast());
		assertFalse(AppApplication.getApp().isLogin());

		type(register, R.id.register_account, "fresh74");
		register.findViewById(R.id.register_submit).performClick();
		TestServer.waitFor(register::isFinishing);
		assertEquals("other", server.store.find("users", "userName", "fresh74").getString("password"));
		assertEquals("fresh74", PrefUtils.getSharePf().getString("account", null));
		assertTrue(AppApplication.getApp().isLogin());
	}

	@Test
	public void phoneAttestationSendsCodeAndCountsDownToResend() throws Exception {
		PhoneAttestation activity = Robolectric.buildActivity(PhoneAttestation.class).setup().get();
		type(activity, R.id.attestation_phone, "13800000075");
		activity.codeButton.performClick();
		TestServer.waitFor(() -> activity.countdownText.getVisibility() == View.VISIBLE);
		assertEquals(6, server.store.find("usersPhoneCodes", "phone", "13800000075").getString("code").length());
		assertFalse(activity.codeButton.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(activity.getString(R.string.resend) + 30 + activity.getString(R.string.second),
				text(activity, R.id.attestation_countdown));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(activity.codeButton.isEnabled());
		assertEquals(View.INVISIBLE, activity.countdownText.getVisibility());
	}

	@Test
	public void loginScreenSignsInWithQqWechatAndWeiboAndLeavesByLoginFrom() throws Exception {
		int[] buttons = {R.id.login_qq, R.id.login_wechat, R.id.login_weibo};
		String[] types = {"4", "1", "2"};
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = new Intent(AppApplication.getApp(), LoginActivity.class).putExtra("loginFrom", i);
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
			login.findViewById(buttons[i]).performClick();
			if (buttons[i] == R.id.login_wechat) {
				next(login, WXEntryActivity.class);
			}
			TestServer.waitFor(() -> AppApplication.getApp().isLogin());
			UserInfo user = AppApplication.getApp().getUserInfo();
			assertEquals(types[i], server.store.find("users", "id", user.getId()).getString("type"));
			assertEquals(user.getId(), PrefUtils.getUserInfo(PrefUtils.getSharePf()).getId());
			if (i == 0) {
				assertEquals(MainActivity.class.getName(),
						shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			} else {
				assertTrue(login.isFinishing());
				assertEquals(i == 1 ? 2 : Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
			}
			AppApplication.getApp().setUserInfo(null);
		}
	}

	@Test
	public void mineTabSignsInWithQqWechatAndWeibo() throws Exception {
		ActivityController<MainActivity> main = mineTab();
		int[] buttons = {R.id.cancel_button2, R.id.cancel_button4, R.id.cancel_button3};
		for (int button : buttons) {
			main.get().findViewById(button).performClick();
			if (button == R.id.cancel_button4) {
				next(main.get(), WXEntryActivity.class);
			}
			TestServer.waitFor(() -> AppApplication.getApp().isLogin());
			assertEquals(View.GONE, main.get().findViewById(R.id.login_prompt_layout).getVisibility());
			assertEquals(AppApplication.getApp().getUserInfo().getNickname(), text(main.get(), R.id.mine_user_name));
			AppApplication.getApp().setUserInfo(null);
		}
		assertEquals(3, server.store.list("users").stream().filter(u -> ((JSONObject) u).containsKey("openid")).count());
	}

	@Test
	public void thirdPartyCancelAndErrorShowTheirToasts() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		new QqLogin(new QQLoginListener(login), null, login).onCancel();
		assertEquals(login.getString(R.string.authorize_fail), lastToast());
		LoginUtils.setWeChatCode("not_issued");
		login.weChatLogin();
		TestServer.waitFor(() -> !login.getString(R.string.authorize_fail).equals(lastToast()));
		assertEquals("invalid code", lastToast());
		assertFalse(AppApplication.getApp().isLogin());
	}

	@Test
	public void logoutFromMineTabClearsUserAndShowsLoginPrompt() throws Exception {
		UserInfo user = new UserInfo();
		user.setId("76");
		user.setNickname("老兵七六");
		user.setLevel("3");
		PrefUtils.saveSharePf("cancel_login", false);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), user, null, true);
		ActivityController<MainActivity> main = mineTab();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.user_info_layout).getVisibility());
		main.get().findViewById(R.id.iv_avatar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(AppApplication.getApp().isLogin());
		assertNull(AppApplication.getApp().getUserInfo());
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_prompt_layout).getVisibility());
		assertEquals(View.GONE, main.get().findViewById(R.id.main_user_image).getVisibility());
	}
}
