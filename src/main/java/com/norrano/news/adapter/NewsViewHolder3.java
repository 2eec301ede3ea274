/*
 * Groups the views of one MessageAdapter row. The fields are package-private, start null and are
 * not assigned anywhere in this class.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsViewHolder3 {

	final MessageAdapter adapter;

	NewsViewHolder3(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	ImageView avatarView;
	ImageView badgeView;
	TextView titleView;
	TextView authorView;
	TextView timeView;
	TextView countView;
	TextView commentView;
	ImageView pictureView;
	LinearLayout container;
	TextView likeView;
	RelativeLayout footer;
}
