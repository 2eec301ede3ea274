/*
 * Sends feedback text to the server together with the app version, and the user id when signed in.
 * FeedbackSubmitCallback handles the visible submit and can set submitFailed. When the page is
 * destroyed after a failed submit, the last text is sent once more through FeedbackNoopCallback.
 */
package com.norrano.news;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.app.AppApplication;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppUtils;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ToastUtils;

/**
 * 意见反馈：提交失败的内容在离开页面时再悄悄发送一次
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	EditText contentEdit;
	ProgressDialog progressDialog;
	/**
	 * Set from outside, by the callbacks. onDestroy reads it to decide whether to resend.
	 */
	boolean submitFailed;

	/**
	 * The last text the user submitted, kept so onDestroy can resend it.
	 */
	private String lastContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_feedback);
		((TextView) findViewById(R.id.set_title_text)).setText(R.string.lay_set_feedback);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		findViewById(R.id.set_title_back).setOnClickListener(this);
		findViewById(R.id.feedback_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_title_back:
			finish();
			break;
		case R.id.feedback_submit:
			String content = contentEdit.getText().toString().trim();
			// The text is trimmed first, so text made only of spaces counts as empty and nothing
			// is sent.
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showText(getString(R.string.feedback_empty));
			} else {
				// Saved before sending, so a resend from onDestroy has the text even after the
				// field changes.
				lastContent = content;
				send(content, new FeedbackSubmitCallback(this));
			}
			break;
		default:
			break;
		}
	}

	void showProgressDialog() {
		// Created on first use and reused. The dialog isn't shown once the activity is finishing,
		// because its window would be going away.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.feedback_sending));
		}
		if (!isFinishing()) {
			progressDialog.show();
		}
	}

	private void send(String content, RequestCallBack<String> callBack) {
		RequestParams params = new RequestParams();
		ApiUrls.addPublicParams(params);
		params.addBodyParameter("content", content);
		params.addBodyParameter("versionName", AppUtils.getVersionName());
		if (AppApplication.getApp().isLogin()) {
			// The uid goes with the feedback only for a signed-in user, and guest feedback is sent
			// without it.
			params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		}
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.POST, ApiUrls.getFeedback(), params, callBack);
	}

	@Override
	protected void onDestroy() {
		if (submitFailed && lastContent != null) {
			// The resend happens only once, and its callback is a no-op whose result nobody waits
			// for.
			send(lastContent, new FeedbackNoopCallback(this));
		}
		if (progressDialog != null) {
			// The dialog is dismissed here so it doesn't outlive the activity's window.
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
