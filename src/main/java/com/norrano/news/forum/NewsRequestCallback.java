/*
 * Feeds the news request's outcome back into NewsListFragment. The start shows a loading state.
 * Success caches page 0 and passes the response on as type 1 or 2. Failure falls back to cached
 * data as type 4 or 5.
 */
package com.norrano.news.forum;

import android.view.View;

import com.norrano.news.config.ApiUrls;
import com.norrano.news.login.DefaultResultListener;

/** 新闻列表请求三方回调 */
class NewsRequestCallback extends DefaultResultListener {
	
	final NewsListFragment fragment;
	final boolean isRefresh;
	
	NewsRequestCallback(NewsListFragment f, boolean refresh){
		this.fragment = f;
		this.isRefresh = refresh;
	}

	@Override
	public void onStart() {
		// With no items yet, the whole list shows loading; otherwise only the activity's indicator
		// does, so the current items stay visible.
		if (fragment.newsEntities == null
				|| fragment.newsEntities.size() == 0) {
			fragment.showState(2);
		}else{
			
			fragment.activity.refreshButton.setVisibility(View.INVISIBLE);
			fragment.activity.loadingIndicator.setVisibility(View.VISIBLE);
			
		}
	}

	@Override
	public void onSuccess(String result) {
		
		// Only the first page is cached, under the URL without any last_aid suffix, which is the
		// same key loadPage reads.
		if (fragment.page == 0) {
			String url = ApiUrls.getNewsList(fragment.channelId,
					fragment.page);
			fragment.saveCache(url, result);
		}
		
		fragment.loading = false;
		if (isRefresh) {
			fragment.handleNewsResponse(result, 1);
		} else {
			fragment.handleNewsResponse(result, 2);
		}
	}

	@Override
	public void onError(String error) {
		if (isRefresh) {
			fragment.loadPage(4);
		} else {
			fragment.loadPage(5);
		}
		
		fragment.loading = false;
	}
}
