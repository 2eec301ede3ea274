/*
 * Records an image name under a preference key when a download ends. Success and failure store the
 * same name, so the key is updated even when the download fails. setServiceGifImg reads this key
 * to find the file in imageDir, and falls back to a default image when that file does not exist.
 */
package com.norrano.news.utils;

import android.content.SharedPreferences;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class DownloadCallback extends RequestCallBack<File> {
	
	final SharedPreferences preferences;
	final String key;
	final String fileName;
	
	DownloadCallback(SharedPreferences preferences, String key, String fileName){
		this.preferences = preferences;
		this.key = key;
		this.fileName = fileName;
	}
	
	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, fileName);
		// commit() writes synchronously; its boolean result is ignored.
		edit.commit();
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, fileName);
		edit.commit();
	}

	
}
