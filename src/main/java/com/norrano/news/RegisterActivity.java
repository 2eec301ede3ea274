/*
 * Registers an account. onClick checks the three fields, then the static register helper shows a
 * progress dialog and POSTs account, password and nickname. The reply goes to a RegisterCallback
 * holding this activity and the account. progressDialog keeps the dialog that register returns,
 * and saveUserInfo stores a registered user.
 */
package com.norrano.news;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

/**
 * 注册账号：账号、密码和昵称
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {

	ProgressDialog progressDialog;
	UserInfo userInfo;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText nicknameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_register);
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.user_register_title);
		accountEdit = (EditText) findViewById(R.id.register_account);
		passwordEdit = (EditText) findViewById(R.id.register_password);
		nicknameEdit = (EditText) findViewById(R.id.register_nickname);
		findViewById(R.id.user_back).setOnClickListener(this);
		findViewById(R.id.register_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_back) {
			onBackPressed();
			return;
		}
		String account = accountEdit.getText().toString().trim();
		// The password is not trimmed, so leading or trailing spaces are sent as typed; account
		// and nickname are trimmed.
		String password = passwordEdit.getText().toString();
		String nickname = nicknameEdit.getText().toString().trim();
		// Account and password are checked before nickname, so with every field empty the
		// input-empty message shows first.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
			ToastUtils.showText(getString(R.string.user_input_empty));
			return;
		}
		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.showText(getString(R.string.user_nickname_empty));
			return;
		}
		// register returns the dialog at once, before the request finishes, and it is kept here.
		progressDialog = register(this, account, password, nickname, new RegisterCallback(this, account));
	}

	/** 显示注册中并发出注册请求，返回那个进度框（MierRegisterActivity 也用） */
	static ProgressDialog register(Activity activity, String account, String password, String nickname,
			RequestCallBack<String> callback) {
		// The dialog has no title and is shown before the send, so it is up before any callback
		// can run.
		ProgressDialog dialog = ProgressDialog.show(activity, null, activity.getString(R.string.user_registering));
		RequestParams params = new RequestParams();
		params.addBodyParameter("account", account);
		params.addBodyParameter("password", password);
		params.addBodyParameter("nickname", nickname);
		// The send is asynchronous, so the result comes only through callback, and this method
		// never dismisses the dialog.
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getRegister(), params, callback);
		return dialog;
	}

	/** 保存注册的用户，设为当前用户 */
	void saveUserInfo(UserInfo userInfo, String account) {
		// Sets the flush flag and clears cancel_login before saving, so the saved user and the
		// account go in together.
		userInfo.setFlush(true);
		PrefUtils.saveSharePf("cancel_login", false);
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, account, true);
	}
}
