/*
 * Holder for large-image news rows, adding one image view to the shared fields.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;

class LargeNewsHolder extends NewsViewHolder {
	ImageView imageView;
	final NewsListAdapter owner;


	LargeNewsHolder(NewsListAdapter adapter){
		super(adapter);
		owner = adapter;
	}
}
