/*
 * Handles one page of comments for ImagesCommentActivity. With refresh true, the spinner is
 * skipped and the list is replaced. With refresh false, the page is appended. Every path ends the
 * pull-to-refresh state and hides the loading view.
 */
package com.norrano.news;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.CommmentList;

class ImagesCommentLoadCallback extends RequestCallBack<String> {
	final ImagesCommentActivity owner;
	final boolean refresh;
	ImagesCommentLoadCallback(ImagesCommentActivity owner , boolean refresh){
		this.owner = owner;
		this.refresh = refresh;
	}
	@Override
	public void onStart() {
		super.onStart();
		// A refresh does not show the full loading view while it runs.
		if (!refresh) {
			owner.loadingView.setVisibility(View.VISIBLE);
		}
		owner.emptyTextView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A failed request keeps the existing comments and only shows the load-failed text.
		owner.pullToRefreshView.onRefreshComplete();
		owner.loadingView.setVisibility(View.INVISIBLE);
		owner.emptyTextView.setVisibility(View.VISIBLE);
		owner.emptyTextView.setText(owner.getResources().getString(
				R.string.load_info_failed));
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		CommmentList data = null;
		try {
			data = JSONObject.parseObject(result.result, CommmentList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null && "0".equals(data.getError())) {
			if (refresh) {
				// Clearing happens only after a reply is accepted, so a failed refresh keeps the
				// old comments.
				owner.comments.clear();
			}
			owner.comments.addAll(data.getCommentList());
			// The empty hint is shown only when the whole list is empty, not merely when this page
			// is.
			if (owner.comments.size() == 0 ) {
				owner.emptyTextView.setVisibility(View.VISIBLE);
				owner.emptyTextView.setText(owner.getString(R.string.news_load_empty_hint));
			}
			// An empty page means no more data: the count and refresh state are finished here,
			// and the adapter is told of a refresh that emptied the list.
			if (data.getCommentList().size() == 0) {
				owner.commentAdapter.notifyDataSetChanged();
				// For example, 20 held comments and a 0-item next page leave the count at 20 and
				// return here.
				owner.commentCountView.setText(String.valueOf(owner.comments
						.size()));
				owner.pullToRefreshView.onRefreshComplete();
				owner.loadingView.setVisibility(View.INVISIBLE);
				return;
			}
			owner.commentAdapter.notifyDataSetChanged();
		}
		// This also runs for an unparsable or rejected reply. The count is reset from the current
		// list without notifying the adapter.
		owner.commentCountView.setText(String.valueOf(owner.comments.size()));
		owner.pullToRefreshView.onRefreshComplete();
		owner.loadingView.setVisibility(View.INVISIBLE);
	}
}
