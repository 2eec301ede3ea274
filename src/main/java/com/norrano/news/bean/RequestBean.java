/*
 * Bundles a request string, a url and a DefaultResultListener so the three can be passed around as
 * one unit; it only stores them and performs no call itself.
 */
package com.norrano.news.bean;

import com.norrano.news.login.DefaultResultListener;

public class RequestBean {

	private String request;
	private String url;
	private DefaultResultListener listener;

	public String getRequest() {
		return request;
	}

	public void setRequest(String request) {
		this.request = request;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public DefaultResultListener getListener() {
		return listener;
	}

	public void setListener(DefaultResultListener listener) {
		this.listener = listener;
	}
}
