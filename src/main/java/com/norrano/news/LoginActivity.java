/*
 * Offers account, QQ, WeChat and Weibo login and passes every result to LoginCompleteListener. The
 * third-party listeners lead to thirdPartyLogin, which posts the openid and profile to the server,
 * saves the returned user and finishes through the listener. WeChat comes back through
 * weChatLogin. The progress dialog shows when a third-party flow starts and is dismissed when the
 * server answers. onStart covers the account path by leaving as soon as the app reports a
 * logged-in user.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.PrefUtils;

/**
 * 登录方式：本站账号（MierLoginActivity）、QQ、微信、新浪微博。第三方授权后在服务器登录，结果交给
 * LoginCompleteListener。extra loginFrom 决定登录后去哪里（见 LoginCompleteListener）
 */
public class LoginActivity extends BaseActivity implements OnClickListener {

	int loginFrom;
	private ProgressDialog progressDialog;
	private SsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_login);
		// Set to -1 when the extra is missing; LoginCompleteListener reads this field to pick
		// where to go.
		loginFrom = getIntent().getIntExtra("loginFrom", -1);
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.user_login_title);
		findViewById(R.id.user_back).setOnClickListener(this);
		findViewById(R.id.login_account).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
	}

	/** 从账号登录页回来时已经登录，就按 loginFrom 离开（onStart 之后才能按返回键） */
	@Override
	protected void onStart() {
		super.onStart();
		if (AppApplication.getApp().isLogin()) {
			Bundle data = new Bundle();
			data.putSerializable("useInfo", AppApplication.getApp().getUserInfo());
			// Uses the same completion path and the same useInfo key as a third-party login.
			new LoginCompleteListener(this).onComplete(data);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_back) {
			onBackPressed();
		} else if (id == R.id.login_account) {
			// No dialog here: the account page does its own login, and onStart picks up the result
			// on return.
			startActivity(new Intent(this, MierLoginActivity.class));
		} else if (id == R.id.login_qq) {
			showLoading();
			LoginUtils.loginByQQ(this, new QQLoginListener(this));
		} else if (id == R.id.login_wechat) {
			showLoading();
			LoginUtils.weChatLogin(this);
		} else if (id == R.id.login_weibo) {
			showLoading();
			// Builds the Weibo auth info, with the app key, redirect URL and requested scopes,
			// again on every tap.
			AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// Kept in a field because onActivityResult must pass the auth result on to it.
			ssoHandler = new SsoHandler(this, authInfo);
			LoginUtils.sinaLogin(this, ssoHandler, new WeiboLoginListener(this));
		}
	}

	/** 微信授权的 code 已交给 LoginUtils（wxapi.WXEntryActivity），换取用户信息 */
	public void weChatLogin() {
		// Public so the WeChat callback entry can call it; the token and user info arrive in
		// WechatLoginListener.
		LoginUtils.getAccessToken(new WechatLoginListener(this));
	}

	/** 第三方账号在服务器登录；成功时保存用户 */
	void thirdPartyLogin(String type, String openid, String headimgurl, String nickname) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("openid", openid);
		params.addBodyParameter("headimgurl", headimgurl);
		params.addBodyParameter("nickname", nickname);
		// One listener handles both the success and the failure of this request.
		final LoginCompleteListener listener = new LoginCompleteListener(this);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getThirdLogin(), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Dismissed before parsing, so the dialog closes whatever the response
						// holds.
						dismissLoading();
						UserInfo userInfo = null;
						try {
							userInfo = JSON.parseObject(responseInfo.result, UserInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// An error of "0" marks success. A parse failure or any other code reports
						// the server's msg, or null when nothing could be parsed.
						if (userInfo != null && "0".equals(userInfo.getError())) {
							userInfo.setFlush(true);
							PrefUtils.saveSharePf("cancel_login", false);
							PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, null, true);
							Bundle data = new Bundle();
							data.putSerializable("useInfo", userInfo);
							listener.onComplete(data);
						} else {
							listener.onError(userInfo == null ? null : userInfo.getMsg());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLoading();
						// A network failure has no server message, so onError gets null.
						listener.onError(null);
					}
				});
	}

	private void showLoading() {
		// Created once and reused, so its title and message are set only on the first call.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(getString(R.string.login_loading));
			progressDialog.setMessage(getString(R.string.login_wait_please));
		}
		progressDialog.show();
	}

	void dismissLoading() {
		// The isShowing check makes this do nothing when no dialog was ever shown.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ssoHandler exists only after a Weibo login was started; other results go only through
		// super.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
