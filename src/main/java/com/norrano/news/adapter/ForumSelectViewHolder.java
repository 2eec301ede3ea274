/*
 * Holds the icon, name and selected-mark views of a selectable forum row, so ForumSelectAdapter
 * finds them once per inflated row.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ForumSelectViewHolder {

	final ForumSelectAdapter adapter;

	ForumSelectViewHolder(ForumSelectAdapter adapter) {
		this.adapter = adapter;
	}
	public ImageView image;

	public TextView name;
	public View selectedMark;

}
