/*
 * Holds the views of one simple-layout push message row for PushMsgAdapter.bindSimpleItem. It
 * matches PushMsgFullHolder except that it has no commentLabel. Views are looked up once in the
 * constructor and reused on every bind.
 */
package com.norrano.news.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.utils.ScreenUtils;
import com.norrano.news.view.CircleImageView;

class PushMsgSimpleHolder {
	final PushMsgAdapter adapter;

	public PushMsgSimpleHolder(PushMsgAdapter adapter, View view) {
		super();
		this.adapter = adapter;
		avatar = (CircleImageView) view.findViewById(R.id.arti_content_userIcon);
		articleIcon = (ImageView) view
				.findViewById(R.id.arti_content_article_icon);

		rankIcon = (ImageView) view.findViewById(R.id.arti_content_rank_img);
		nickName = (TextView) view.findViewById(R.id.arti_content_usernick);
		// rankText is bound to arti_content_rank_icon, and rankIcon to arti_content_rank_img.
		rankText = (TextView) view.findViewById(R.id.arti_content_rank_icon);
		timeText = (TextView) view.findViewById(R.id.arti_pushmsg_time); // 时间

		contentView = (TextView) view.findViewById(R.id.arti_content_content);
		articleNick = (TextView) view
				.findViewById(R.id.arti_content_article_nick);
		articleTitle = (TextView) view
				.findViewById(R.id.arti_content_article_title);
		replyButton = (TextView) view.findViewById(R.id.arti_right_button);
		// Applied once at creation, with 70 and 120, not on each rebind.
		ScreenUtils.changeVWH(avatar, 70);
		ScreenUtils.changeVWH(articleIcon, 120);
	}

	CircleImageView avatar;
	TextView nickName;
	TextView rankText;
	ImageView rankIcon;
	TextView timeText;
	TextView contentView;
	TextView articleNick;
	ImageView articleIcon;
	TextView articleTitle;
	TextView replyButton;
}
