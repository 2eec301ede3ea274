/*
 * Holds the icon, name, post count and description views of one ForumAdapter4 row for reuse across
 * binds.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ForumViewHolder3 {

	final ForumAdapter4 adapter;

	ForumViewHolder3(ForumAdapter4 adapter) {
		this.adapter = adapter;
	}
	public ImageView image;

	public TextView name;
	public TextView cardCount;
	public TextView desc;

}
