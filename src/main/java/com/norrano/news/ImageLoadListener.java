package com.norrano.news;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norrano.news.config.AppConfig;

/**
 * isUserImageLoaded is set only after the image loads; failure or cancellation clears it, and start
 * leaves it as is.
 */
class ImageLoadListener implements ImageLoadingListener {

	final MainActivity activity;

	ImageLoadListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		AppConfig.isUserImageLoaded = false;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		AppConfig.isUserImageLoaded = true;

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		AppConfig.isUserImageLoaded = false;
	}
}
