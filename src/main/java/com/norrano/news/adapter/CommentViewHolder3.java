package com.norrano.news.adapter;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.CircleImageView;
import com.norrano.news.view.MyBiaoQinTextView;

/**
 * Fields stay null until xUtils injection runs on this holder with the row view. rankText is bound
 * to comment_rank_icon and rankIcon to comment_rank_img.
 */
class CommentViewHolder3 {

	@ViewInject(R.id.comment_reply_layout)
	View replyLayout;
	@ViewInject(R.id.comment_time)
	TextView timeText;
	@ViewInject(R.id.comment_useravatar)
	CircleImageView avatar;
	@ViewInject(R.id.comment_normal)
	View contentView;
	@ViewInject(R.id.comment_content)
	MyBiaoQinTextView commentText;
	@ViewInject(R.id.comment_article_title)
	MyBiaoQinTextView articleTitle;

	@ViewInject(R.id.comment_rank_icon)
	TextView rankText;
	@ViewInject(R.id.comment_rank_img)
	TextView rankIcon;
	
	@ViewInject(R.id.comment_name)
	TextView nickName;
	@ViewInject(R.id.comment_article_content)
	TextView articleIcon;
	final CommentAdapter3 owner;

	CommentViewHolder3(CommentAdapter3 owner) {
		super();
		this.owner = owner;
	}
}
