/*
 * Reuses the TencentWeiboShareActivity screen for editing the share text and overrides its title
 * and send step to post to Sina Weibo. send uses a stored access token if LoginHelper returns one;
 * otherwise it starts SSO authorization with SinaWeiboAuthListener. onActivityResult forwards the
 * result to the SsoHandler.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.norrano.news.utils.LoginHelper;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.ShareUtils;

/**
 * 分享到新浪微博：可改分享的文字；没有有效的授权时先授权（SinaWeiboAuthListener）再发
 */
public class SinaWeiboShareActivity extends TencentWeiboShareActivity {

	Oauth2AccessToken accessToken;
	StatusesAPI statusesApi;
	/** 分享类型（ShareUtils.shareBySina 的 type） */
	int shareType;
	private SsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type defaults to 0 and is passed unchanged to ShareUtils.shareBySina.
		shareType = getIntent().getIntExtra("type", 0);
	}

	@Override
	int titleId() {
		return R.string.user_share_sina_title;
	}

	@Override
	void send() {
		accessToken = LoginHelper.getSinaAccessToken();
		// With a token the post goes out at once and the screen closes.
		if (accessToken != null) {
			statusesApi = new StatusesAPI(this, "YOUR_SINA_APP_KEY", accessToken);
			ShareUtils.shareBySina(shareContent, statusesApi, shareType);
			onBackPressed();
		} else {
			ssoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html", "email"));
			LoginUtils.sinaLogin(this, ssoHandler, new SinaWeiboAuthListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ssoHandler exists only after send has started an authorization.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
