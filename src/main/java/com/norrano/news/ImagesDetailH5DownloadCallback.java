/*
 * Reports a download started from ImagesDetail_h5 with toasts. A success toast appends the saved
 * file's absolute path to the download_h5_hint text.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.ToastUtils;

import java.io.File;

class ImagesDetailH5DownloadCallback extends RequestCallBack<File> {
	
	final ImagesDetail_h5 owner;
	ImagesDetailH5DownloadCallback(ImagesDetail_h5 owner){
		this.owner = owner;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showText(owner.getResources().getString(
				R.string.download_failed));
	}

	@Override
	public void onSuccess(ResponseInfo<File> result) {
		ToastUtils.showText(AppApplication.getApp().getString(R.string.download_h5_hint) + result.result.getAbsolutePath());
	}
	@Override
	public void onStart() {
		ToastUtils.makeText(owner.getResources().getString(R.string.downloading));
	}
	
	
}
