/*
 * Caches one grid cell's circular share image and load-more text; ShareGridAdapter fills these
 * fields through ViewUtils.inject using their @ViewInject ids.
 */
package com.norrano.news.adapter;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.R;
import com.norrano.news.view.CircleImageView;

/**
 * @info 分享列表布局缓存
 */
class ShareGridHolder {
	final ShareGridAdapter adapter;
	
	@ViewInject(R.id.share_grid_item_civ) CircleImageView shareImage;  //分享显示
	@ViewInject(R.id.share_grid_item_mtv) TextView loadMoreText;  //加载更多
	
	ShareGridHolder(ShareGridAdapter adapter) {
		this.adapter = adapter;
	}
	
}
