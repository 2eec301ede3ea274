/*
 * Applies the stored laud/stamp record for the article: status "0" means lauded, "1" means
 * stamped, and anything else leaves laudState at -1. Each branch swaps in the highlighted icon and
 * records laudState, which the fragment's renderContent and sendLaudStamp read. Once content is
 * parsed, the voted count is shown one higher than the server figure. The list overload does
 * nothing.
 */
package com.norrano.news.forum;

import android.graphics.drawable.Drawable;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.SaveBean;
import com.norrano.news.db.SaveCallback;

import java.util.List;

/**
 * 读取赞贬状态回调
 */
class LaudStatusCallback implements SaveCallback {
	final NewsDetailFragment host;

	LaudStatusCallback(NewsDetailFragment newsDetailFragment) {
		host = newsDetailFragment;
	}

	@Override
	public void onFail(Exception e) {
	}

	@Override
	public void onSuccess(List<SaveBean> list) {
	}

	@Override
	public void onSuccess(String status) {
		if ("0".equals(status)) {
			Drawable drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.btn_laud2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			host.laudView.setCompoundDrawables(drawable, null, null, null);
			host.laudState = 0;
			if (host.newsContent != null) {
				// Example: a server laud count of "12" displays as 13; renderContent applies the
				// same +1 if content arrives after this callback.
				host.laudView.setText(Integer.parseInt(host.newsContent.getLaud()) + 1 + "");
				host.stampView.setText(host.newsContent.getStamp());
			}
		} else if ("1".equals(status)) {
			Drawable drawable = AppApplication.getApp().getResources().getDrawable(R.drawable.btn_laud);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			host.stampView.setCompoundDrawables(drawable, null, null, null);
			host.laudState = 1;
			if (host.newsContent != null) {
				host.laudView.setText(host.newsContent.getLaud());
				host.stampView.setText(Integer.parseInt(host.newsContent.getStamp()) + 1 + "");
			}
		}
	}
}
