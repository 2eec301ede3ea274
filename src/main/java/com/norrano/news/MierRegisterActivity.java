/*
 * Registration in two steps on one screen. Next checks the account and password, keeps them in
 * fields and swaps to the nickname step. Submit checks the nickname and calls
 * RegisterActivity.register with MierRegisterCallback, keeping the returned ProgressDialog.
 * isStepTwo records the current step, and the back button's MierRegisterBackClickListener gets
 * this activity.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

/**
 * 注册本站账号：第一步账号和密码，第二步昵称
 */
public class MierRegisterActivity extends BaseActivity implements OnClickListener {

	ProgressDialog progressDialog;
	String password;
	boolean isStepTwo;
	View stepTwoLayout;
	private View stepOneLayout;
	private EditText accountEdit;
	private EditText passwordEdit;
	private EditText nicknameEdit;
	String account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_mier_register);
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.user_register_title);
		stepOneLayout = findViewById(R.id.mier_register_step_one);
		stepTwoLayout = findViewById(R.id.mier_register_step_two);
		accountEdit = (EditText) findViewById(R.id.mier_register_account);
		passwordEdit = (EditText) findViewById(R.id.mier_register_password);
		nicknameEdit = (EditText) findViewById(R.id.mier_register_nickname);
		findViewById(R.id.user_back).setOnClickListener(new MierRegisterBackClickListener(this));
		findViewById(R.id.mier_register_next).setOnClickListener(this);
		findViewById(R.id.mier_register_submit).setOnClickListener(this);
	}

	void showStepOne() {
		// Clears isStepTwo and shows step one again, with the text in its fields kept.
		isStepTwo = false;
		stepOneLayout.setVisibility(View.VISIBLE);
	}

	private void showStepTwo() {
		isStepTwo = true;
		stepOneLayout.setVisibility(View.GONE);
		stepTwoLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.mier_register_next) {
			// Captured here and reused on submit, so edits to step one count only after next is
			// pressed again.
			account = accountEdit.getText().toString().trim();
			password = passwordEdit.getText().toString();
			// Only the account is trimmed; spaces in the password are kept.
			if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
				ToastUtils.showText(getString(R.string.user_input_empty));
				return;
			}
			showStepTwo();
		} else if (v.getId() == R.id.mier_register_submit) {
			String nickname = nicknameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(nickname)) {
				ToastUtils.showText(getString(R.string.user_nickname_empty));
				return;
			}
			// Sends the account and password captured at the last press of next, together with the
			// trimmed nickname.
			progressDialog = RegisterActivity.register(this, account, password, nickname,
					new MierRegisterCallback(this));
		}
	}

	/** 保存注册的用户，设为当前用户 */
	void saveLogin(UserInfo userInfo, String account) {
		// Same storage as the login screen: PrefUtils' shared preferences, with the typed account.
		PrefUtils.saveUserInfo(PrefUtils.getSharePf(), userInfo, account, true);
	}
}
