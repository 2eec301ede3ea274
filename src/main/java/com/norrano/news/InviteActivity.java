/*
 * Shows the logged-in user's invite code and lets them share an invite to WeChat friends or
 * moments. onCreate stops early unless requireLogin passes, then requests the code for the current
 * user id, and InviteCodeCallback fills codeText and the progress view. The share dialog is built
 * on the first tap and reused, and its two share buttons come back into this same onClick.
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
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.HttpHelper;
import com.norrano.news.utils.ShareUtils;

/**
 * 邀请好友：显示自己的邀请码，分享邀请到微信好友或朋友圈
 */
public class InviteActivity extends BaseActivity implements OnClickListener {

	View progressView;
	TextView codeText;
	Button inviteButton;
	/** 选择分享到微信好友还是朋友圈 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before setContentView, so when login fails no views exist and no request is
		// sent.
		if (!requireLogin()) {
			return;
		}
		setContentView(R.layout.activity_invite);
		progressView = findViewById(R.id.invite_loading);
		codeText = (TextView) findViewById(R.id.invite_code_text);
		inviteButton = (Button) findViewById(R.id.invite_button);
		findViewById(R.id.tasks_back).setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET,
				ApiUrls.getInviteCode(AppApplication.getApp().getUserInfo().getId()),
				new InviteCodeCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tasks_back:
			finish();
			break;
		case R.id.invite_button:
			// Built once and kept, so later taps show the same dialog without inflating it again.
			if (dialog == null) {
				dialog = new Dialog(this, R.style.loading_dialog);
				dialog.setContentView(R.layout.dialog_invite_share);
				dialog.findViewById(R.id.invite_share_wechat).setOnClickListener(this);
				dialog.findViewById(R.id.invite_share_moments).setOnClickListener(this);
				// Cancel only dismisses the dialog through DismissClickListener, so onClick has no
				// case for it.
				dialog.findViewById(R.id.invite_share_cancel).setOnClickListener(new DismissClickListener(this));
			}
			dialog.show();
			break;
		case R.id.invite_share_wechat:
			// Reached only from the dialog's buttons, so the dialog has already been built here.
			dialog.dismiss();
			ShareUtils.shareNewsForInvite(this, AppConfig.weChatSession);
			break;
		case R.id.invite_share_moments:
			dialog.dismiss();
			ShareUtils.shareNewsForInvite(this, AppConfig.sortTypeRecent);
			break;
		default:
			break;
		}
	}
}
