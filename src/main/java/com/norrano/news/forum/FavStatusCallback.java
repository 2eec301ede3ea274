/*
 * Receives the local favourite lookup started while the fragment builds its views and, only for an
 * article already favourited, switches the favourite button icon; failures leave the icon
 * unchanged.
 */
package com.norrano.news.forum;

import com.norrano.news.R;
import com.norrano.news.db.BooleanCallback;

/**
 * 读取收藏状态回调
 */
class FavStatusCallback implements BooleanCallback {
	final NewsDetailFragment host;

	FavStatusCallback(NewsDetailFragment newsDetailFragment) {
		host = newsDetailFragment;
	}

	@Override
	public void onFail(Exception e) {
	}

	@Override
	public void onSuccess(boolean isFav) {
		if (host.activity != null && isFav && host.collectButton != null)
			host.collectButton.setImageResource(R.drawable.btn_editable);
	}
}
