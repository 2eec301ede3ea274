/*
 * Shows the answer to one help question in a WebView, fetched by the question's position in the
 * help list. onCreate reads index and title from the intent, wires the views, then calls load, and
 * HelpDetailLoadCallback fills reply and switches between the loading, content and error views. A
 * tap on the error layout reloads with the same index.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.HelpQuestionReply;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

/**
 * 帮助问题的回答（extras：index 问题在列表中的序号，title 问题），加载失败时点击错误提示重新加载
 */
public class HelpDetailActivity extends BaseActivity implements View.OnClickListener {

	WebView webView;
	View containerView;
	View errorLayout;
	View loadingView;
	TextView errorTextView;
	HelpQuestionReply reply;

	/**
	 * Position sent by HelpActivity; when the extra is missing it is 0, which loads the first
	 * answer.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_help_detail);
		index = getIntent().getIntExtra("index", 0);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.set_title_text)).setText(title == null ? getString(R.string.help_title) : title);
		webView = (WebView) findViewById(R.id.help_detail_web);
		containerView = findViewById(R.id.help_detail_container);
		errorLayout = findViewById(R.id.help_error_layout);
		loadingView = findViewById(R.id.help_detail_loading);
		errorTextView = (TextView) findViewById(R.id.help_error_text);
		findViewById(R.id.set_title_back).setOnClickListener(this);
		errorLayout.setOnClickListener(this);
		load();
	}

	private void load() {
		HttpHelper.getHttpUtilsNoCache().send(HttpMethod.GET, ApiUrls.getHelpDetail(index),
				new HelpDetailLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.set_title_back) {
			finish();
		} else {
			load();
		}
	}
}
