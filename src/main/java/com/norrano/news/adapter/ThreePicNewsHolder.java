package com.norrano.news.adapter;

import android.widget.ImageView;

/**
 * Three-picture row; fillThreePicHolder loads pictures 0 to 2.
 */
class ThreePicNewsHolder extends NewsViewHolder {
	ImageView image1;
	ImageView image2;
	ImageView image3;
	final NewsListAdapter listAdapter5;

	ThreePicNewsHolder(NewsListAdapter adapter){
		super(adapter);
		listAdapter5 = adapter;
	}
}
