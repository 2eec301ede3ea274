/*
 * Holds the listener, start time and URL of one request. Start and progress reach the listener
 * only when it is set. Success and failure always go to the requester with these values, even when
 * the listener is null.
 */
package com.norrano.news.utils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.login.DefaultResultListener;

/**
 * Answer to AsyncRequester.sendGet: start and progress go straight to the listener, the result
 * goes through the requester's delayed delivery.
 */
class GetRequestCallback extends RequestCallBack<String> {

	final AsyncRequester requester;
	final DefaultResultListener listener;
	final long startTime;
	final String url;

	GetRequestCallback(AsyncRequester requester, DefaultResultListener listener, long startTime, String url) {
		this.requester = requester;
		this.listener = listener;
		this.startTime = startTime;
		this.url = url;
	}

	@Override
	public void onStart() {
		if (listener != null) {
			listener.onStart();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (listener != null) {
			listener.onLoading(total, current, isUploading);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The raw response body is passed on unparsed, together with startTime and url.
		requester.postSuccessDelayed(startTime, url, listener, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Only the library's message reaches the requester; the HttpException itself is dropped.
		requester.postErrorDelayed(startTime, url, listener, msg);
	}
}
