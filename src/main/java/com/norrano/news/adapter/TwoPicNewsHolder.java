/*
 * Holder for one- or two-picture rows. Only firstImage is loaded; secondImage is only shown or
 * hidden.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;

class TwoPicNewsHolder extends NewsViewHolder {
	ImageView firstImage;
	ImageView secondImage;
	final NewsListAdapter owner;


	TwoPicNewsHolder(NewsListAdapter adapter){
		super(adapter);
		owner = adapter;
	}
}
