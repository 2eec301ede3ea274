/*
 * Receives the result of the POST that reports a newly favourited article to the server; both
 * success and failure are ignored, so the local favourite stays as saved.
 */
package com.norrano.news.forum;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 服务器收藏
 */
class CollectCallback extends RequestCallBack<String> {
	final NewsDetailFragment host;

	CollectCallback(NewsDetailFragment newsDetailFragment) {
		host = newsDetailFragment;
	}
	@Override
	public void onFailure(HttpException error, String msg) {

	}
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}
}
