package com.norrano.news.adapter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.MyBiaoQinTextView;

/**
 * Fields stay null until xUtils injection runs on this holder with the row view. publishTime is
 * bound to comment_rank_icon and floorView to comment_rank_img.
 */
class CommentViewHolder3 {

	@ViewInject(R.id.comment_reply_layout)
	View replyLayout;
	@ViewInject(R.id.comment_time)
	TextView titleView;
	@ViewInject(R.id.comment_useravatar)
	CircleImageView avatar;
	@ViewInject(R.id.comment_normal)
	View divider;
	@ViewInject(R.id.comment_content)
	MyBiaoQinTextView replyText;
	@ViewInject(R.id.comment_article_title)
	MyBiaoQinTextView contentText;

	@ViewInject(R.id.comment_rank_icon)
	TextView publishTime;
	@ViewInject(R.id.comment_rank_img)
	TextView floorView;
	
	@ViewInject(R.id.comment_name)
	TextView laudView;
	@ViewInject(R.id.comment_article_content)
	TextView userName;
	final CommentAdapter3 owner;

	CommentViewHolder3(CommentAdapter3 owner) {
		super();
		this.owner = owner;
	}
}
