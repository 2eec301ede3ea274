/*
 * Starts loading one image of an ImagesDetail_h5 by index, marking it as loading first;
 * BitmapLoadCallback records the result.
 */
package com.norrano.news;

import android.widget.ImageView;

import com.norrano.news.app.AppApplication;

class ImageLoadTask implements Runnable {

	final ImagesDetail_h5 detail;
	int index;

	public ImageLoadTask(ImagesDetail_h5 detail, int index) {
		this.detail = detail;
		this.index = index;
	}

	@Override
	public void run() {
		detail.loadStates.put("" + index, detail.loadingState);
		// The new ImageView is only a load target; the result is taken through the callback.
		AppApplication
				.getBitmapBig()
				.display(new ImageView(detail), detail.imageUrls.get(index),
						new BitmapLoadCallback(this));
	}
}
