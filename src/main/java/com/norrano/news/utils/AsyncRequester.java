/*
 * Sends GET and POST requests through HttpHelper's cached or uncached HttpUtils and hands the
 * results back through a Handler after a minimum delay. Each send method records its start time
 * and gives this requester, the listener, the start time and the URL to a per-kind callback
 * object. postSuccessDelayed and postErrorDelayed wrap the response text, URL and listener in a
 * RequestBean. They then queue it on RequestHandler with what 0 for success or 1 for error, so
 * listeners run on the Handler's thread rather than the network thread.
 */
package com.norrano.news.utils;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norrano.news.bean.RequestBean;
import com.norrano.news.login.DefaultResultListener;

/**
 * Get/Post请求
 */
public class AsyncRequester {
	
	/**
	 * RequestHandler relies on Handler's no-argument constructor, so it binds to the Looper of the
	 * thread that creates this requester, and results are delivered there.
	 */
	private Handler handler = new RequestHandler(this);

	/**
	 * 带缓存Get数据请求
	 */
	public void sendGet(final String url, final DefaultResultListener listener) {
		
		final long startTime = System.currentTimeMillis();
		
		HttpUtils httpUtils = HttpHelper.getHttputils();
        
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new GetRequestCallback(this, listener, startTime, url));
	}
	
	/**
	 * 带缓存Post数据请求
	 */
	public void sendPost(final String url, RequestParams requestParams,
			final DefaultResultListener listener) {
		
		final long startTime = System.currentTimeMillis();
		
		HttpUtils httpUtils = HttpHelper.getHttputils();
        
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new PostRequestCallback(this, listener, startTime, url));
	}
	
	/**
	 * 不带缓存Get数据请求
	 */
	public void sendGetNoCache(final String url, final DefaultResultListener listener) {
		
		final long startTime = System.currentTimeMillis();
		
		HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new GetNoCacheRequestCallback(this, listener, startTime, url));
	}
	
	/**
	 * 不带缓存的Post数据请求
	 */
	public void sendPostNoCache(final String url, RequestParams params,
			final DefaultResultListener listener) {
		
		final long startTime = System.currentTimeMillis();
		
		HttpUtils httpUtils = HttpHelper.getHttpUtilsNoCache();
        
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new PostNoCacheRequestCallback(this, listener, startTime, url));
	}
	
	/**
	 * 请求失败
	 */
	final void postErrorDelayed(final long startTime, final String url, final DefaultResultListener listener, final String response){
		
		// Holds the result back until at least 800 ms after the send. For example, a reply at 300
		// ms waits 500 ms more, and a reply at 1000 ms is queued with no delay. A non-positive
		// elapsed time, such as the same millisecond or a clock moved back, gets a fixed 400 ms.
		long delayMillis = System.currentTimeMillis() - startTime;
		if(delayMillis <= 0) {
			delayMillis = 400;
		} else if(delayMillis < 800) {
			delayMillis =  800 - delayMillis;
		} else {
			delayMillis = 0;
		}
		
		RequestBean requestBean = new RequestBean();
		requestBean.setRequest(response);
		requestBean.setUrl(url);
		requestBean.setListener(listener);
		Message msg = Message.obtain();
		// what 1 makes RequestHandler pass the response text to the listener's onError.
		msg.what = 1;
		msg.obj = requestBean;
		handler.sendMessageDelayed(msg, delayMillis);
	}
	
	/**
	 * 请求成功
	 */
	final void postSuccessDelayed(final long startTime, final String url, final DefaultResultListener listener, final String response){
		
		// Same 800 ms minimum as the error path.
		long delayMillis = System.currentTimeMillis() - startTime;
		if(delayMillis <= 0) {
			delayMillis = 400;
		} else if(delayMillis < 800) {
			delayMillis =  800 - delayMillis;
		} else {
			delayMillis = 0;
		}
		
		RequestBean requestBean = new RequestBean();
		requestBean.setRequest(response);
		requestBean.setUrl(url);
		requestBean.setListener(listener);
		Message msg = Message.obtain();
		// what 0 makes RequestHandler pass the response text to the listener's onSuccess.
		msg.what = 0;
		msg.obj = requestBean;
		handler.sendMessageDelayed(msg, delayMillis);
	}
	
}
