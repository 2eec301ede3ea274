/*
 * Lazily creates two shared HttpUtils instances under the class lock, so concurrent first calls
 * still get a single object of each kind.
 */
package com.norrano.news.utils;

import com.lidroid.xutils.HttpUtils;

/**
 * 全局共用的 HttpUtils
 */
public class HttpHelper {

	private static HttpUtils httpUtils;
	private static HttpUtils httpUtilsNoCache;

	/** 带缓存的请求 */
	public static synchronized HttpUtils getHttputils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	/** 不带缓存的请求 */
	public static synchronized HttpUtils getHttpUtilsNoCache() {
		if (httpUtilsNoCache == null) {
			httpUtilsNoCache = new HttpUtils();
			// A cache expiry of 0 ms means this instance never reuses a cached response.
			httpUtilsNoCache.configCurrentHttpCacheExpiry(0);
		}
		return httpUtilsNoCache;
	}
}
