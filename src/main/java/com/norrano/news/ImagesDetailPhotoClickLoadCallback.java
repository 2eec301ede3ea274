/*
 * Shows a loaded bitmap in an ImagesDetail PhotoView and keeps it as the view's tag. It then wires
 * the comment button and comment entry view to the activity, so those clicks work only after an
 * image has loaded. A failed load changes nothing.
 */
package com.norrano.news;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import uk.co.senab.photoview.PhotoView;

class ImagesDetailPhotoClickLoadCallback extends BitmapLoadCallBack<PhotoView> {
	final ImagesDetail owner;
	ImagesDetailPhotoClickLoadCallback(ImagesDetail owner){
		this.owner = owner;
	}
	@Override
	public void onLoadCompleted(PhotoView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
		container.setTag(bitmap);
		container.setImageBitmap(bitmap);
		owner.commentButton.setOnClickListener(owner);
		owner.commentEntryView.setOnClickListener(owner);

	}

	@Override
	public void onLoadFailed(PhotoView container, String uri, Drawable drawable) {

	}

}
