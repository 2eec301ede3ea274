/*
 * Verifies the user's phone number with two POSTs that share one phone check in onClick and one
 * reading of the reply in answerError. The code request disables the code button and, on success,
 * sends the first message to a CountdownHandler. The submit sends the logged-in user's id, phone
 * and code, and closes the screen on success. countdownSeconds, countdownText, codeButton and
 * handler are package-visible, and CountdownHandler is built with this activity.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 手机认证：给手机号发验证码（60 秒后可重发），填验证码后提交
 */
public class PhoneAttestation extends BaseActivity implements OnClickListener {

	int countdownSeconds = 60;
	TextView countdownText;
	View codeButton;
	/**
	 * Created as a field initialiser, so it exists before any click. onDestroy clears its queue.
	 */
	final Handler handler = new CountdownHandler(this);
	private EditText phoneEdit;
	private EditText codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_phone_attestation);
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.user_phone_title);
		phoneEdit = (EditText) findViewById(R.id.attestation_phone);
		codeEdit = (EditText) findViewById(R.id.attestation_code);
		countdownText = (TextView) findViewById(R.id.attestation_countdown);
		codeButton = findViewById(R.id.attestation_code_button);
		codeButton.setOnClickListener(this);
		findViewById(R.id.attestation_submit).setOnClickListener(this);
		findViewById(R.id.user_back).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages before super.onDestroy(), so no tick runs after the
		// activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_back) {
			onBackPressed();
			return;
		}
		// The phone check runs for both the code button and submit, so both need a valid number in
		// the field.
		String phone = phoneEdit.getText().toString().trim();
		// After trimming, the number must be exactly a 1 followed by ten digits. Ten or twelve
		// digits in total, or a leading 2, fail.
		if (!phone.matches("1\\d{10}")) {
			ToastUtils.showText(getString(R.string.user_phone_invalid));
			return;
		}
		if (id == R.id.attestation_code_button) {
			sendCode(phone);
		} else if (id == R.id.attestation_submit) {
			submit(phone);
		}
	}

	private void sendCode(String phone) {
		// Disabled before the request so a second tap cannot send another code while one is out.
		// Every failure path turns it back on, while success leaves it off for the countdown.
		codeButton.setEnabled(false);
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getPhoneCode(), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String msg = answerError(responseInfo.result);
						if (msg == null) {
							ToastUtils.showText(getString(R.string.user_code_sent));
							countdownText.setVisibility(View.VISIBLE);
							// An empty message with what 0 starts the countdown.
							handler.sendEmptyMessage(0);
						} else {
							codeButton.setEnabled(true);
							ToastUtils.showText(msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						codeButton.setEnabled(true);
						ToastUtils.showText(getString(R.string.net_error));
					}
				});
	}

	private void submit(String phone) {
		String code = codeEdit.getText().toString().trim();
		// The code must be non-empty before login is even checked.
		if (TextUtils.isEmpty(code)) {
			ToastUtils.showText(getString(R.string.user_code_empty));
			return;
		}
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		// Login is checked only at submit, so requesting a code works while logged out.
		if (!AppApplication.getApp().isLogin() || userInfo == null) {
			ToastUtils.showText(getString(R.string.user_need_login));
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("code", code);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getPhoneAttestation(), params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String msg = answerError(responseInfo.result);
						if (msg == null) {
							ToastUtils.showText(getString(R.string.user_phone_success));
							// Closes only on success. On an error message the screen stays so the
							// code can be corrected.
							finish();
						} else {
							ToastUtils.showText(msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showText(getString(R.string.net_error));
					}
				});
	}

	/** 应答的错误信息；成功（error 为 "0"）时返回 null */
	private String answerError(String result) {
		try {
			JSONObject json = new JSONObject(result);
			if ("0".equals(json.optString("error"))) {
				return null;
			}
			// A reply without msg falls back to the unknown-error text, and a body that is not
			// JSON gives the server-data-exception text, so null always means success. For
			// example, {"error":"1"} yields the unknown-error string.
			return json.optString("msg", getString(R.string.unknow_error_str));
		} catch (Exception e) {
			return getString(R.string.server_data_exception);
		}
	}
}
