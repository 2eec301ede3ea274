/*
 * Holds one grid cell's rounded image and delete badge, so a recycled cell needs no fresh view
 * lookups.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;

import com.norrano.news.view.CornerImageView;

/**
 * @info 已选择图片布局缓存
 */
class ImageGridHolder {
	final ImageGridAdapter adapter;
	
	CornerImageView cornerImage;  //圆角图片
	ImageView deleteBadge;  //删除标记
	
	ImageGridHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
	
}
