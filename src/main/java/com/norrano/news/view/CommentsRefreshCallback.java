/*
 * Drives the first or full reload of CommentsView. onStart hides the error page and shows the
 * loading view, and each outcome ends the pull-to-refresh and hides the loading view. The error
 * page shows on HTTP failure or on unparseable data.
 */
package com.norrano.news.view;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONArray;

class CommentsRefreshCallback extends RequestCallBack<String> {

	final CommentsView view;

	CommentsRefreshCallback(CommentsView view) {
		super();
		this.view = view;
	}

	@Override
	public void onStart() {
		super.onStart();
		view.showErrorPage(false);
		view.setLoadingViewVisibility(true);
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		view.refreshListView.onRefreshComplete();
		view.showErrorPage(true);
		view.setLoadingViewVisibility(false);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONArray jsonArray = CommentsView.parseResponse(responseInfo.result);
		// Stays false when the body is not an array or its items fail to parse, so the error page
		// appears even though the request itself succeeded.
		boolean isSuccess = false;
		if (jsonArray != null) {
			List<CommentItem> list = CommentsView.parseData(jsonArray,view.sourceId,view.sourceType);
			if (list != null) {
				view.adapter.getData().clear();
				view.adapter.setData(list);
				view.adapter.notifyDataSetChanged();
				// Set to 1 even when the parsed list is empty.
				view.page = 1;
				isSuccess = true;
			}
		}
		view.refreshListView.onRefreshComplete();
		view.setLoadingViewVisibility(false);
		if (!isSuccess) {
			view.showErrorPage(true);
		}
	}
}
