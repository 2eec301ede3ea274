/*
 * Finishes ImagesDetail_h5's first screen once its lead image has loaded. Nothing is done on
 * failure, so the buttons stay unwired.
 */
package com.norrano.news;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class ImagesDetailH5PhotoLoadCallback extends BitmapLoadCallBack<ImageView> {
	final ImagesDetail_h5 owner;
	ImagesDetailH5PhotoLoadCallback(ImagesDetail_h5 owner){
		this.owner = owner;
	}
	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
		owner.progressBar.setVisibility(View.INVISIBLE);

		// 设置按钮监听器
		owner.commentButton.setOnClickListener(owner);
		owner.favoriteButton.setOnClickListener(owner);

		// 图片显示后才显示工具栏
		owner.imageView.setVisibility(View.INVISIBLE);
		owner.bottomView.setVisibility(View.VISIBLE);
		owner.imageView.setImageBitmap(bitmap);
		// This replaces slot 0 of owner.bitmaps, which must already hold at least one entry or
		// remove(0) throws.
		owner.bitmaps.remove(0);
		owner.bitmaps.add(0, bitmap);

		owner.showToolbar(false);

		// The slideshow is not started for an activity that is already finishing.
		if (!owner.isFinishing()) {
			owner.startSlideshow();
		}

	}

	@Override
	public void onLoadFailed(ImageView container, String uri, Drawable drawable) {

	}

}
