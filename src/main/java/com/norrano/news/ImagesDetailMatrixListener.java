/*
 * Sets AppConfig.isGestureBackEnabled for ImagesDetail's pages. It is true only on page 0 while
 * the image's displayed width exactly equals the screen width, for example 1080 on a 1080-pixel
 * screen. The activity is reached through the load callback's owner.
 */
package com.norrano.news;

import android.graphics.RectF;

import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImagesDetailMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {
	final ImagesDetailLoadCallback owner;
	ImagesDetailMatrixListener(ImagesDetailLoadCallback owner){
		this.owner = owner;
	}
	@Override
	public void onMatrixChanged(RectF rect) {
		if (owner.owner.viewPager.getCurrentItem() == 0
					&& rect.width() - ScreenUtils.getWidthPixels() == 0) {
				AppConfig.isGestureBackEnabled = true;
			} else {
				AppConfig.isGestureBackEnabled = false;
			}
	}

}
