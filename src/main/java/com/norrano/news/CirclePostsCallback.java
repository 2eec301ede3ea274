/*
 * Handles the response for one circle page and writes into CircleActivity's fields. The refresh
 * spinner always stops first. A failure or an unreadable reply only changes the status text. A
 * good reply updates posts, page and the adapter.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.ForumList;
import com.norrano.news.utils.ToastUtils;

/**
 * 圈子帖子的一页：第 0 页替换列表，其后的页接在后面。
 */
class CirclePostsCallback extends RequestCallBack<String> {
	final CircleActivity activity;
	final int page;

	CirclePostsCallback(CircleActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.listView.onRefreshComplete();
		activity.statusText.setText(R.string.load_fail_local);
		ToastUtils.showText(activity.getString(R.string.request_failed));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.listView.onRefreshComplete();
		ForumList list = null;
		try {
			list = JSONObject.parseObject(responseInfo.result, ForumList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A reply counts as good only if it parses, its error is "0" and it has a list. Parse
		// exceptions are caught here and end as the unknown-error text.
		if (list == null || !"0".equals(list.getError()) || list.getNewsList() == null) {
			activity.statusText.setText(R.string.listview_unknown_error);
			return;
		}
		// Page 0 clears the list first, so a refresh replaces the posts and doesn't duplicate
		// them.
		if (page == 0) {
			activity.posts.clear();
		} else if (list.getNewsList().isEmpty()) {
			// An empty later page shows a toast and returns before page is set, so a later pull-up
			// asks for the same page number again.
			ToastUtils.showText(activity.getString(R.string.no_more_data));
			return;
		}
		activity.page = page;
		activity.posts.addAll(list.getNewsList());
		activity.adapter.notifyDataSetChanged();
		// Sets the empty-circle text, which shows only if the list is still empty.
		activity.statusText.setText(R.string.circle_empty);
	}
}
