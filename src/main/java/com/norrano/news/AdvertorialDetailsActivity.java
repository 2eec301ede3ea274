/*
 * Loads an advertorial's web content for the item passed as extra news and shows the item's title
 * in the header. AdvertorialCallback receives the result. showLoading and hideLoading switch an
 * overlay between loading, failure and hidden. A tap on the overlay starts a retry only after a
 * failure.
 */
package com.norrano.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norrano.news.base.BaseActivity;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.bean.NewsEntity;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.utils.HttpHelper;

/**
 * 软文详情（额外参数 news）：网页内容，加载失败时点提示重试。
 */
public class AdvertorialDetailsActivity extends BaseActivity implements View.OnClickListener {

	NewsContent newsContent;
	WebView webView;

	private NewsEntity news;
	private View loadingLayout;
	private View loadingProgress;
	private TextView loadingText;
	/**
	 * Set only by showLoading. While it is true, taps on the overlay are ignored. At its initial
	 * false, a tap on the overlay starts a retry.
	 */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertorial);
		news = (NewsEntity) getIntent().getSerializableExtra("news");
		webView = (WebView) findViewById(R.id.advertorial_web);
		loadingLayout = findViewById(R.id.advertorial_loading);
		loadingProgress = findViewById(R.id.advertorial_progress);
		loadingText = (TextView) findViewById(R.id.advertorial_loading_text);
		((TextView) findViewById(R.id.advertorial_title)).setText(news.getTitle());
		findViewById(R.id.advertorial_back).setOnClickListener(this);
		loadingLayout.setOnClickListener(this);
		load();
	}

	private void load() {
		// Uses the caching HTTP client, unlike the no-cache client on the other pages.
		HttpHelper.getHttputils().send(HttpMethod.GET, ApiUrls.getAdvertorial(news.getId()),
				new AdvertorialCallback(this));
	}

	/** loading 为 false 时是加载失败，点提示重试 */
	void showLoading(boolean loading) {
		this.loading = loading;
		loadingLayout.setVisibility(View.VISIBLE);
		loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		loadingText.setText(loading ? R.string.loading : R.string.error_tip);
	}

	void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertorial_back:
			finish();
			break;
		case R.id.advertorial_loading:
			// Starts a new request only when the overlay shows the failure tip. A tap while the
			// spinner shows does nothing.
			if (!loading) {
				load();
			}
			break;
		}
	}
}
