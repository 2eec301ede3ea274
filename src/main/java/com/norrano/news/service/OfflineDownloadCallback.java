/*
 * Carries the URL and list flag of one offline request back to DownloadNewsService.onDownloaded. A
 * failure becomes a null result, so the service still counts the request as finished.
 */
package com.norrano.news.service;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 离线下载的一个列表页或一篇文章
 */
class OfflineDownloadCallback extends RequestCallBack<String> {

	final DownloadNewsService service;
	final String url;
	final boolean isList;

	OfflineDownloadCallback(DownloadNewsService service, String url, boolean isList) {
		this.service = service;
		this.url = url;
		this.isList = isList;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		service.onDownloaded(url, isList, responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		service.onDownloaded(url, isList, null);
	}
}
