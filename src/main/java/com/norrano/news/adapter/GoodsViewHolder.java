/*
 * Holds the views of one mall row. ViewUtils.inject fills each annotated field from its layout id,
 * so the fields stay null until inject has run.
 */
package com.norrano.news.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;

class GoodsViewHolder {
	/**
	 * Set by the constructor; nothing in this class reads it.
	 */
	final GoodsAdapter owner;

	GoodsViewHolder(GoodsAdapter owner) {
		this.owner = owner;
	}

	@ViewInject(R.id.imageview)
	ImageView thumb;// 商品图片
	@ViewInject(R.id.title_view)
	TextView title;// 标题
	@ViewInject(R.id.price_view)
	TextView integral;// 价格
	@ViewInject(R.id.action_text)
	TextView actionText;// 操作文字
	@ViewInject(R.id.likeButton)
	Button exchangeButton;// 操作按钮
}
