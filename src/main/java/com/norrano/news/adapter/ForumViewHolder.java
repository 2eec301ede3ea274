/*
 * Holds the views of one forum row so ForumAdapter3 can rebind recycled rows without looking them
 * up again.
 */
package com.norrano.news.adapter;

import android.widget.Button;
import android.widget.TextView;

class ForumViewHolder {

	TextView titleView;
	TextView infoView;
	TextView authorView;
	TextView repliesView;
	TextView timeAgoView;
	Button deleteButton;
}
