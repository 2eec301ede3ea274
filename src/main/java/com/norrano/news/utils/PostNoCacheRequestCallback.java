/*
 * Inherits all handling from GetRequestCallback unchanged, giving sendPostNoCache answers their
 * own type.
 */
package com.norrano.news.utils;

import com.norrano.news.login.DefaultResultListener;

/**
 * Answer to AsyncRequester.sendPostNoCache; handled like GetRequestCallback.
 */
class PostNoCacheRequestCallback extends GetRequestCallback {

	PostNoCacheRequestCallback(AsyncRequester requester, DefaultResultListener listener, long startTime, String url) {
		super(requester, listener, startTime, url);
	}
}
