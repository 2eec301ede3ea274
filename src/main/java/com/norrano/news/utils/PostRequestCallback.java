/*
 * Inherits all handling from GetRequestCallback unchanged, giving sendPost answers their own type.
 */
package com.norrano.news.utils;

import com.norrano.news.login.DefaultResultListener;

/**
 * Answer to AsyncRequester.sendPost; handled like GetRequestCallback.
 */
class PostRequestCallback extends GetRequestCallback {

	PostRequestCallback(AsyncRequester requester, DefaultResultListener listener, long startTime, String url) {
		super(requester, listener, startTime, url);
	}
}
