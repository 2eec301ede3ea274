/*
 * Holds the container, title and content views of one ReplyAdapter row.
 */
package com.norrano.news.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ReplyViewHolder {
	final ReplyAdapter owner;

	ReplyViewHolder(ReplyAdapter owner) {
		this.owner = owner;
	}

	LinearLayout container;
	TextView title;
	TextView content;
}
