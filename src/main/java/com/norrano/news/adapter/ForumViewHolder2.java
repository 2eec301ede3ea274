package com.norrano.news.adapter;

import android.widget.TextView;

/**
 * Row views for ForumListAdapter, kept as the row tag so findViewById runs only when a row is
 * inflated.
 */
class ForumViewHolder2{
	TextView titleView;// 标题
	TextView authorView;// 作者
	TextView timeView;// 时间
	TextView repliesView;// 评论数
	TextView extraView;
}
