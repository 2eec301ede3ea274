/*
 * Updates the global AppConfig.isGestureBackEnabled whenever a PhotoView's display matrix changes
 * on ImageShowActivity.
 */
package com.norrano.news;

import android.graphics.RectF;

import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

class ImageShowMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {
	final ImageShowActivity owner;
	ImageShowMatrixListener(ImageShowActivity owner){
		this.owner = owner;
	}
	@Override
	public void onMatrixChanged(RectF rect) {
		// It is enabled only on page 0 while the displayed width exactly equals the screen width.
		// For example, 1080 on a 1080-pixel screen enables it, and a zoomed 2160 disables it.
		if (owner.viewPager.getCurrentItem() == 0
					&& rect.width() - ScreenUtils.getWidthPixels() == 0) {
				AppConfig.isGestureBackEnabled = true;
			} else {
				AppConfig.isGestureBackEnabled = false;
			}
	}

}
