/*
 * Holder for three-picture rows, adding the three thumbnail views that fillThreePicHolder loads.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;

class ThreePicNewsHolder extends NewsViewHolder {
	ImageView image1;
	ImageView image2;
	ImageView image3;
	final NewsListAdapter owner;

	ThreePicNewsHolder(NewsListAdapter adapter){
		super(adapter);
		owner = adapter;
	}
}
