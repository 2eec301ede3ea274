/*
 * Caches the twelve child views of one forum row, so ForumAdapter2 looks them up once per inflated
 * view and reuses them on recycled rows.
 */
package com.norrano.news.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.CornerImageView;
import com.norrano.news.view.MyBiaoQinTextView;

/**
 * 贴子列表adapter holder
 */
class ForumHolder {

	CircleImageView avatar;
	MyBiaoQinTextView titleText;
	MyBiaoQinTextView abstractText;
	ImageView levelIcon;
	TextView levelText;
	TextView author;
	TextView timeAgo;
	TextView replies;
	CornerImageView picOne;
	CornerImageView picTwo;
	CornerImageView picThree;
	TextView picCount;

}
