/*
 * Holds the views of one full-layout push message row, which PushMsgAdapter.bindFullItem fills and
 * wires to the adapter's click handler. The constructor looks every view up once, so rebinding a
 * recycled row needs no further lookups.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.CircleImageView;

class PushMsgFullHolder {
	final PushMsgAdapter adapter;

	public PushMsgFullHolder(PushMsgAdapter adapter, View convertView) {
		super();
		this.adapter = adapter;
		avatar = (CircleImageView) convertView.findViewById(R.id.arti_content_userIcon);
		articleIcon = (ImageView) convertView
				.findViewById(R.id.arti_content_article_icon);
		commentLabel = (TextView) convertView.findViewById(R.id.comment_label); // 评论文字的提示
		nickName = (TextView) convertView.findViewById(R.id.arti_content_usernick);
		timeText = (TextView) convertView.findViewById(R.id.arti_pushmsg_time); // 时间

		contentView = (TextView) convertView.findViewById(R.id.arti_content_content);
		articleNick = (TextView) convertView
				.findViewById(R.id.arti_content_article_nick);
		articleTitle = (TextView) convertView
				.findViewById(R.id.arti_content_article_title);
		replyButton = (TextView) convertView.findViewById(R.id.arti_right_button);
		rankIcon = (ImageView) convertView.findViewById(R.id.arti_content_rank_img);
		// rankText is the view with id arti_content_rank_icon, and rankIcon the one with
		// arti_content_rank_img.
		rankText = (TextView) convertView.findViewById(R.id.arti_content_rank_icon);
		// Both images go through ScreenUtils.changeVWH once, at creation, with 70 and 120;
		// rebinding does not repeat this.
		ScreenUtils.changeVWH(avatar, 70);
		ScreenUtils.changeVWH(articleIcon, 120);
	}

	CircleImageView avatar;
	TextView nickName;
	TextView rankText;
	ImageView rankIcon;
	TextView timeText;
	TextView commentLabel;
	TextView contentView;
	TextView articleNick;
	ImageView articleIcon;
	TextView articleTitle;
	TextView replyButton;
}
