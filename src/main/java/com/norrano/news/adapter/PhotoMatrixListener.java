/*
 * Mirrors one result into both AppConfig.isGestureBackEnabled and the adapter's goBack, so the two
 * agree after every matrix change. On a 1080-pixel screen a 1080-wide image on page 0 enables
 * both; zoomed to 2160, both turn false.
 */
package com.norrano.news.adapter;

import android.graphics.RectF;

import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ScreenUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoMatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {
	
	final ImagePagerAdapter adapter;
	
	PhotoMatrixListener(ImagePagerAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 当前为第一页且图片显示宽度与屏幕宽度相等时允许手势返回，否则屏蔽
	 */
	@Override
	public void onMatrixChanged(RectF rect) {
		if (adapter.viewPager.getCurrentItem() == 0 && (rect.width() - ScreenUtils.getWidthPixels()) == 0) {
			AppConfig.isGestureBackEnabled = true;
			adapter.goBack = true;
		}else {
			AppConfig.isGestureBackEnabled = false;
			adapter.goBack = false;
		}
	}

}
