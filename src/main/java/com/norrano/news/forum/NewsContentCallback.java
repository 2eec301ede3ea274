/*
 * Loads one article's detail. onStart shows the loading page. onSuccess parses the JSON into the
 * fragment's newsContent, caches the raw response, passes the result to the host, and fills the
 * header, the vote counts and the web view. onFailure shows the error page for categories 1 and 2.
 * For other categories it calls renderContent, as long as the fragment is still attached.
 */
package com.norrano.news.forum;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.NewsContent;
import com.norrano.news.config.ApiUrls;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.view.MyWebView;

class NewsContentCallback extends RequestCallBack<String> {
	
	final NewsDetailFragment fragment;
	
	NewsContentCallback(NewsDetailFragment parent) {
		fragment = parent;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		// This is called before the counts are filled below, because that step reads laudState.
		fragment.loadLaudStatus();
		
		try {
			fragment.newsContent = JSONObject.parseObject(responseInfo.result, NewsContent.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed parse leaves newsContent at its earlier value, which may be null. A null value
		// or a non-zero error shows the error page, and nothing is cached or displayed.
		if(fragment.newsContent == null || fragment.newsContent.getError() != 0) {
			fragment.loadView.showErrorPage(AppApplication.getApp().getString(R.string.news_content_error));
			return;
		}
		fragment.cacheContent(ApiUrls.getNewsDetail(fragment.newsEntity.getId()), responseInfo.result);

		fragment.host.sendResult(fragment.newsContent);
		fragment.titleView.setText(fragment.newsContent.getTitle());
		fragment.sectionView.setText(TimeUtils.getSection2(fragment.newsContent.getPublishTime()));
		fragment.sourceView.setText(fragment.newsContent.getSource());
		fragment.commentCountView.setText(fragment.newsContent.getCommentSum() + "条评论");

		// The user's stored vote is added to the matching count. With laud "5", laudState 0 shows
		// 6 likes, laudState 1 adds one to the stamp count, and any other state shows both counts
		// as received.
		if (fragment.laudState == 0) {
			fragment.laudView.setText(""
					+ (Integer.parseInt(fragment.newsContent.getLaud()) + 1));
			fragment.stampView.setText(fragment.newsContent.getStamp());
		} else if (fragment.laudState == 1) {
			fragment.laudView.setText(fragment.newsContent.getLaud());
			fragment.stampView.setText(""
					+ (Integer.parseInt(fragment.newsContent.getStamp()) + 1));
		} else {
			fragment.laudView.setText(fragment.newsContent.getLaud());
			fragment.stampView.setText(fragment.newsContent.getStamp());
		}
		if (fragment.newsContent.getNewsCategoryId() == 0
				|| fragment.newsContent.getNewsCategoryId() == 2
				|| fragment.newsContent.getNewsCategoryId() == 3
				|| fragment.newsContent.getNewsCategoryId() == 4) {
			fragment.webView.addJavascriptInterface(new ImageJsBridge(fragment, fragment.activity), "imagelistner");
			fragment.webView.loadDataWithBaseURL(null, MyWebView.CONTENT_POLICY + fragment.newsContent.getWebContent(), "text/html", "utf-8", null);
			if (fragment.newsContent.getNewsCategoryId() == 3) {
				fragment.host.setUrl(fragment.newsContent.getCopyrightUrl());
			}
		} else if (fragment.newsContent.getNewsCategoryId() == 1) {
			fragment.webView.loadUrl(fragment.newsContent.getWebContent());
			fragment.host.setUrl(fragment.newsContent.getWebContent());
		}

		fragment.applyNewsMeta(fragment.newsContent);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// newsEntity is used here because newsContent may never have been parsed.
		if (fragment.newsEntity.getNewsCategoryId() == 1 || fragment.newsEntity.getNewsCategoryId() == 2) {
			fragment.loadView.showErrorPage(AppApplication.getApp().getString(R.string.news_content_error));
		} else {
			// A fragment that is detached or being removed is not rendered.
			if(fragment.getActivity()!=null && !fragment.isRemoving()){
				fragment.renderContent();
			}
		}
	}

	@Override
	public void onStart() {
		fragment.loadView.showLoadPage();
	}

}
