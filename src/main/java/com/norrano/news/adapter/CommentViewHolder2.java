/*
 * Holds the views of one comment row, looked up once when CommentAdapter2 inflates the row and
 * stored as its tag, so recycled rows are rebound without searching the layout again; it also
 * keeps the adapter that created it.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.MyBiaoQinTextView;

class CommentViewHolder2 {
	final CommentAdapter2 adapter;
	View emptyLayout;
	View contentLayout;
	View userLayout;
	CircleImageView avatar;
	TextView floorView;
	TextView nameView;
	TextView publishTimeView;
	TextView laudCountView;
	TextView floorLabel;
	MyBiaoQinTextView replyContentView;
	MyBiaoQinTextView contentView;
	ImageView levelIcon;
	TextView militaryRankView;
	View replyArea;
	View laudArea;
	CommentViewHolder2(CommentAdapter2 adapter) {
		this.adapter = adapter;
	}
}
