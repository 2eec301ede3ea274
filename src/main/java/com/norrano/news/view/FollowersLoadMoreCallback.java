/*
 * Handles a paged follower request for FollowersView, appending items or, with refresh true,
 * replacing them. It updates the view's adapter data and page counter directly. Both outcomes end
 * the pull-to-refresh, and failure adds a load-more-failed toast.
 */
package com.norrano.news.view;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.adapter.FollowItem;
import com.norrano.news.utils.ToastUtils;

import java.util.List;

import org.json.JSONArray;

class FollowersLoadMoreCallback extends RequestCallBack<String> {

	final FollowersView view;
	final boolean refresh;

	FollowersLoadMoreCallback(FollowersView view, boolean refresh) {
		super();
		this.view = view;
		this.refresh = refresh;
	}

	/**
	 * 失败
	 */
	@Override
	public void onFailure(HttpException exception, String msg) {
		view.refreshListView.onRefreshComplete();
		ToastUtils.showText(view.getContext().getString(R.string.load_more_fail));
	}

	/**
	 * 成功
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		JSONArray jsonArray = view.parseResponse(responseInfo.result);
		if (jsonArray != null) {
			List<FollowItem> list = FollowersView.parseData(jsonArray);
			// A null list leaves everything as it was, while an empty list still clears the data
			// when refresh is set.
			boolean parsed = list != null;
			boolean hasItems = list != null && list.size() > 0;
			if (parsed) {
				// With refresh, the page restarts at 0 and becomes 1 only if items arrived. For
				// example, 5 items give page 1 and none give page 0.
				if (refresh) {
					view.adapter.getData().clear();
					view.page = 0;
				}
				if (hasItems) {
					view.adapter.getData().addAll(list);
					view.page ++;
				}
				if (refresh || hasItems) {
					view.adapter.notifyDataSetChanged();
					
				}
			}
		}
		view.refreshListView.onRefreshComplete();
	}
}
