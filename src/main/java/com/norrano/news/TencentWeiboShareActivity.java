/*
 * Lets the user edit the text of a Tencent Weibo share before sending it. onCreate copies the
 * intent extras into a ShareBean and fills the editor with the "content" extra. Pressing send
 * writes the edited text into the bean's title, hands the bean to send, and then closes the page.
 * titleId and send are package-level hooks, so a subclass can change only the heading and the
 * sending call while the rest of the page stays shared.
 */
package com.norrano.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.ShareBean;
import com.norrano.news.utils.ShareUtils;

/**
 * 分享到腾讯微博：可改分享的文字，发送交给 ShareUtils.shareByWeibo（需要时先 QQ 授权）。
 * SinaWeiboShareActivity 换了标题和发送
 */
public class TencentWeiboShareActivity extends BaseActivity implements OnClickListener {

	/**
	 * Built once in onCreate from the intent extras; afterwards only its title changes, when send
	 * is pressed.
	 */
	ShareBean shareContent;
	private EditText textEdit;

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
		((TextView) findViewById(R.id.user_title_text)).setText(titleId());
		textEdit = (EditText) findViewById(R.id.weibo_share_text);
		textEdit.setText(intent.getStringExtra("content"));
		findViewById(R.id.user_back).setOnClickListener(this);
		findViewById(R.id.weibo_share_send).setOnClickListener(this);
	}

	int titleId() {
		return R.string.user_share_tencent_title;
	}

	void send() {
		ShareUtils.shareByWeibo(this, shareContent);
		// Closes the page as soon as shareByWeibo returns.
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.weibo_share_send) {
			// 发的文字取自标题
			shareContent.setTitle(textEdit.getText().toString());
			send();
		} else {
			onBackPressed();
		}
	}
}
