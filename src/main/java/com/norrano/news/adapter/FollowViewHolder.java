/*
 * Row views looked up once in FollowAdapter.initHolder and reused on each bind.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class FollowViewHolder {
	ImageView avatar;
	TextView nameText;
	TextView countText;
	View followButton;
}
