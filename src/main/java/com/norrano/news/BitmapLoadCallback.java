/*
 * Records the outcome of one image load for an ImagesDetail_h5 screen, keyed by the task's index,
 * and signals the screen's handler.
 */
package com.norrano.news;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class BitmapLoadCallback extends BitmapLoadCallBack<ImageView> {

	final ImageLoadTask loader;

	BitmapLoadCallback(ImageLoadTask loader) {
		this.loader = loader;
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri,
			Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from) {
		// set needs bitmaps to already hold a slot at this index; otherwise it throws.
		loader.detail.bitmaps.set(loader.index, bitmap);

		loader.detail.loadStates.remove("" + loader.index);

		loader.detail.loadStates.put("" + loader.index, loader.detail.loadedState);
		// Only the image currently on screen sends message -10; other results just wait in the
		// list and state map.
		if (loader.index == loader.detail.currentIndex) {
			loader.detail.handler.sendEmptyMessage(-10);
		}
	}

	@Override
	public void onLoadFailed(ImageView container, String uri,
			Drawable drawable) {
		// Removing any pending message 10 before resending keeps a single message queued and
		// restarts its 3000 ms delay, so a burst of failures yields one message 3 s after the
		// last.
		if (!loader.detail.handler.hasMessages(10)) {
			loader.detail.handler.sendEmptyMessageDelayed(10, 3000);
		} else {
			loader.detail.handler.removeMessages(10);
			loader.detail.handler.sendEmptyMessageDelayed(10, 3000);
		}
		loader.detail.loadStates.remove("" + loader.index);
		loader.detail.loadStates.put("" + loader.index, loader.detail.failedState);
	}
}
