/*
 * Runs the follow-on-WeChat task screen. After the login check, the user's MyTask is created if it
 * is missing, and the submit button starts disabled. "Get code" sends a verify request to
 * WeixinVerifyCallback. "Submit" shows a loading dialog and sends the text of verifyCodeText to
 * WeixinTaskCallback. Both callbacks receive this activity and its package-level views, and
 * hideLoading closes the dialog.
 */
package com.norrano.news;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.MyTask;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.view.LoadingDialog;

/**
 * 关注微信任务：取验证码，在微信里发给公众号后提交领奖励
 */
public class WeixinFocusOnActivity extends BaseActivity implements OnClickListener {

	Button getCodeButton;
	View loadingProgress;
	View hintLayout;
	TextView verifyCodeText;
	Button submitButton;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched before requireLogin but used only after the check passes.
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (!requireLogin()) {
			return;
		}
		// After this, getMyTask on this user object returns an object rather than null.
		if (userInfo.getMyTask() == null) {
			userInfo.setMyTask(new MyTask());
		}
		setContentView(R.layout.activity_weixin_focus_on);
		getCodeButton = (Button) findViewById(R.id.weixin_get_code);
		loadingProgress = findViewById(R.id.weixin_loading);
		hintLayout = findViewById(R.id.weixin_hint_layout);
		verifyCodeText = (TextView) findViewById(R.id.weixin_verify_code);
		submitButton = (Button) findViewById(R.id.weixin_submit);
		findViewById(R.id.tasks_back).setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// Submit starts disabled, so a code has to be obtained before it can be pressed.
		submitButton.setEnabled(false);
	}

	void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The uid is read again on every click, so it always follows the current login.
		String uid = AppApplication.getApp().getUserInfo().getId();
		switch (v.getId()) {
		case R.id.tasks_back:
			finish();
			break;
		case R.id.weixin_get_code:
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getWeixinVerify(uid),
					new WeixinVerifyCallback(this));
			break;
		case R.id.weixin_submit:
			// A new dialog is made for each submit and kept in loadingDialog, which hideLoading
			// dismisses.
			loadingDialog = LoadingDialog.createDialog(this).setMessage(getString(R.string.weixin_submitting));
			loadingDialog.show();
			// Sends the code exactly as verifyCodeText shows it, with no trimming or empty check.
			HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
					ApiUrls.getWeixinTask(uid, verifyCodeText.getText().toString()),
					new WeixinTaskCallback(this));
			break;
		default:
			break;
		}
	}
}
