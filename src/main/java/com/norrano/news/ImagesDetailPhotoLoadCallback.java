/*
 * Same work as ImagesDetailPhotoClickLoadCallback, but the activity is reached through
 * ImagesDetailLoadCallback's owner. The bitmap is stored as the PhotoView's tag and displayed, and
 * then the comment controls are wired. A failed load leaves the placeholder.
 */
package com.norrano.news;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import uk.co.senab.photoview.PhotoView;

class ImagesDetailPhotoLoadCallback extends BitmapLoadCallBack<PhotoView> {
	final ImagesDetailLoadCallback owner;
	ImagesDetailPhotoLoadCallback(ImagesDetailLoadCallback owner){
		this.owner = owner;
	}
	@Override
	public void onLoadCompleted(PhotoView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
		container.setTag(bitmap);
		container.setImageBitmap(bitmap);
		owner.owner.commentButton.setOnClickListener(owner.owner);
		owner.owner.commentEntryView.setOnClickListener(owner.owner);
	}

	@Override
	public void onLoadFailed(PhotoView container, String uri, Drawable drawable) {

	}

}
