package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ShareBean;
import com.norrano.news.utils.LoginHelper;
import com.norrano.news.utils.LoginUtils;
import com.norrano.news.utils.ShareUtils;

/**
 * 分享到新浪微博：可改分享的文字；没有有效的授权时先授权（SinaWeiboAuthListener）再发
 */
public class SinaWeiboShareActivity extends BaseActivity implements OnClickListener {

	Oauth2AccessToken accessToken;
	StatusesAPI statusesApi;
	ShareBean shareContent;
	/** 分享类型（ShareUtils.shareBySina 的 type） */
	int shareImage;
	private EditText textEdit;
	private SsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_weibo_share);
		Intent intent = getIntent();
		shareContent = new ShareBean();
		shareContent.setTitle(intent.getStringExtra("title"));
		shareContent.setShareAbstract(intent.getStringExtra("content"));
		shareContent.setShareImg(intent.getStringExtra("image"));
		shareContent.setShareUrl(intent.getStringExtra("url"));
		shareContent.setShareUrl_share(intent.getStringExtra("url1"));
		shareContent.setShareUrl_wx(intent.getStringExtra("url2"));
		shareImage = intent.getIntExtra("type", 0);
		((TextView) findViewById(R.id.user_title_text)).setText(R.string.user_share_sina_title);
		textEdit = (EditText) findViewById(R.id.weibo_share_text);
		textEdit.setText(intent.getStringExtra("content"));
		findViewById(R.id.user_back).setOnClickListener(this);
		findViewById(R.id.weibo_share_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.user_back) {
			onBackPressed();
			return;
		}
		// shareBySina 发的文字取自标题
		shareContent.setTitle(textEdit.getText().toString());
		accessToken = LoginHelper.getSinaAccessToken();
		if (accessToken != null) {
			statusesApi = new StatusesAPI(this, "YOUR_SINA_APP_KEY", accessToken);
			ShareUtils.shareBySina(shareContent, statusesApi, shareImage);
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
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
