/*
 * Shows a video web page, given by the "videoUrl" extra, in a WebView with JavaScript turned on. A
 * plain WebChromeClient and a VideoWebViewClient are attached. The client and VideoWebHandler both
 * receive this activity and can reach its loading, progress and tip views. The WebView is paused
 * and resumed with the activity. In onDestroy the handler's pending messages are removed before
 * the WebView is destroyed.
 */
package com.norrano.news;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.norrano.news.base.BaseActivity;

/**
 * 视频类文章的视频网页（extra videoUrl）
 */
public class VideoWebActivity extends BaseActivity implements OnClickListener {
	WebView webView;
	View loadingView;
	View loadingProgress;
	View tipView;
	final Handler handler = new VideoWebHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_web);
		findViewById(R.id.video_web_back).setOnClickListener(this);
		loadingView = findViewById(R.id.video_web_loading);
		loadingProgress = findViewById(R.id.video_web_progress);
		tipView = findViewById(R.id.video_web_tip);
		webView = (WebView) findViewById(R.id.video_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new VideoWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("videoUrl"));
	}

	@Override
	public void onClick(View v) {
		// Only the back view has this listener, so every click means leave.
		onBackPressed();
	}

	@Override
	protected void onPause() {
		// 离开页面时停止播放
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		webView.destroy();
		super.onDestroy();
	}
}
