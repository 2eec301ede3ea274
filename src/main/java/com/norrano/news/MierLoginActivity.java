/*
 * Account login: login() checks both fields, opens a progress dialog and posts the account and
 * password to the login URL with MierLoginCallback, which gets this activity and the typed
 * account. saveLogin stores a returned user as the current one. The register button opens
 * MierRegisterActivity, and onStart closes this screen whenever a user is already logged in.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

/**
 * 本站账号登录
 */
public class MierLoginActivity extends BaseActivity implements OnClickListener {

	ProgressDialog progressDialog;
	UserInfo userInfo;
	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_mier_login);
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.user_login_account);
		accountEdit = (EditText) findViewById(R.id.mier_login_account);
		passwordEdit = (EditText) findViewById(R.id.mier_login_password);
		findViewById(R.id.user_back).setOnClickListener(this);
		findViewById(R.id.mier_login_submit).setOnClickListener(this);
		findViewById(R.id.mier_login_register).setOnClickListener(this);
	}

	/** 从注册页回来时已经登录（注册即登录），就离开 */
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so it also closes this screen at once if the screen is opened while
		// a user is logged in.
		if (AppApplication.getApp().isLogin()) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_back) {
			onBackPressed();
		} else if (id == R.id.mier_login_register) {
			startActivity(new Intent(this, MierRegisterActivity.class));
		} else if (id == R.id.mier_login_submit) {
			login();
		}
	}

	private void login() {
		String account = accountEdit.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces are sent as typed.
		String password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			ToastUtils.showText(getString(R.string.user_input_empty));
			return;
		}
		// This ProgressDialog.show overload makes a dialog the user cannot cancel, so it stays up
		// until code dismisses it.
		progressDialog = ProgressDialog.show(this, getString(R.string.login_loading), getString(R.string.login_wait_please));
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getLogin(), params,
				new MierLoginCallback(this, account));
	}

	/** 保存登录的用户，设为当前用户 */
	void saveLogin(UserInfo userInfo, String account) {
		// Stored through PrefUtils' shared preferences together with the typed account.
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, account, true);
	}
}
