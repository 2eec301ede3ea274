/*
 * Lazily created singleton wrapping one HttpUtils set to decode response text as UTF-8 with a
 * 10-second timeout. GET and POST requests go through it asynchronously, and results reach the
 * caller's callback.
 */
package com.norrano.news.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpClientHelper {
    private static HttpClientHelper instance = null;

    private HttpUtils httpUtils;

    private HttpClientHelper() {
        httpUtils = new HttpUtils();
        httpUtils.configResponseTextCharset("UTF-8");
        httpUtils.configTimeout(10 * 1000);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized HttpClientHelper getInstance() {
        if (instance == null) {
            instance = new HttpClientHelper();
        }

        return instance;
    }

    public void getAsync(String url, RequestCallBack<?> rcb) {
    	httpUtils.send(HttpRequest.HttpMethod.GET, url, rcb);
    }
    
    public void postAsync(String url, RequestParams params, RequestCallBack<?> rcb) {
    	httpUtils.send(HttpRequest.HttpMethod.POST, url, params, rcb);
    }
}
