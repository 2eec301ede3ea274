package com.norrano.news.adapter;

import android.widget.ImageView;

/**
 * Used for one or two pictures. fillTwoPicHolder loads only the first.
 */
class TwoPicNewsHolder extends NewsViewHolder {
	ImageView firstImage;
	ImageView secondImage;
	final NewsListAdapter listAdapter4;


	TwoPicNewsHolder(NewsListAdapter adapter){
		super(adapter);
		listAdapter4 = adapter;
	}
}
