/*
 * Reports an image download started from ImageShowActivity with toasts. The activity's resources
 * are reached through the click listener's owner.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.ToastUtils;

import java.io.File;

class ImageShowDownloadCallback extends RequestCallBack<File> {
	final ImageShowDownloadClickListener owner;
	ImageShowDownloadCallback(ImageShowDownloadClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		ToastUtils.showText(owner.owner.getResources().getString(
				R.string.download_failed));
	}

	@Override
	public void onSuccess(ResponseInfo<File> result) {
		// The saved file's absolute path is appended to the download_to text, so the toast names
		// where the file landed.
		ToastUtils.showText(AppApplication.getApp().getString(R.string.download_to) + result.result.getAbsolutePath());
	}
	@Override
	public void onStart() {
		ToastUtils.makeText(owner.owner.getResources().getString(R.string.downloading));
	}
	
	

}
