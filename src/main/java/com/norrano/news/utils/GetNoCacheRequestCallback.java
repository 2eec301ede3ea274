/*
 * Inherits all handling from GetRequestCallback unchanged, giving sendGetNoCache answers their own
 * type.
 */
package com.norrano.news.utils;

import com.norrano.news.login.DefaultResultListener;

/**
 * Answer to AsyncRequester.sendGetNoCache; handled like GetRequestCallback.
 */
class GetNoCacheRequestCallback extends GetRequestCallback {

	GetNoCacheRequestCallback(AsyncRequester requester, DefaultResultListener listener, long startTime, String url) {
		super(requester, listener, startTime, url);
	}
}
