/*
 * Receives the result of the circle-list HTTP request for ForumListFragment. When the request
 * starts, it passes state 2 to the fragment and shows the activity's loading indicator. When it
 * finishes, it restores the refresh button. A good response is parsed into CircleList and either
 * replaces the fragment's circles (refresh) or extends them (load more), and the list is also
 * published through the static cachedForums. Any other response shows a message instead.
 */
package com.norrano.news.forum;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.adapter.ForumAdapter4;
import com.norrano.news.bean.CircleList;

import java.util.ArrayList;

/** 圈子列表请求三方回调 */
class CircleListCallback extends RequestCallBack<String> {

	final ForumListFragment fragment;
	final boolean isRefresh;

	CircleListCallback(ForumListFragment forumListFragment, boolean refresh) {
		this.fragment = forumListFragment;
		this.isRefresh = refresh;
	}

	@Override
	public void onStart() {
		
		fragment.showState(2, null);
		
		fragment.mainActivity.refreshButton.setVisibility(View.INVISIBLE);
		fragment.mainActivity.loadingIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		fragment.showState(0, "没有可用网络");
		fragment.listView.onRefreshComplete();
		
		fragment.mainActivity.refreshButton.setVisibility(View.VISIBLE);
		fragment.mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		CircleList clist = null;

		// A parse exception is swallowed and leaves clist null, which is reported below as a data
		// parsing error.
		try {
			clist = JSONObject.parseObject(responseInfo.result,
					CircleList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		fragment.mainActivity.refreshButton.setVisibility(View.VISIBLE);
		fragment.mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
		
		if (clist == null) {
			fragment.showState(1, "数据解析错误");
		} else {
			// Only a non-null list with error code "0" counts as success; any other answer shows a
			// no-circles message or a no-more-data message, depending on whether circles were
			// already loaded.
			if (clist.getList() != null && "0".equals(clist.getError())) {
				if (fragment.circles == null) {
					fragment.circles = new ArrayList<>();
				}

				if (isRefresh) {
					fragment.circles.clear();
				}
				
				fragment.circles.addAll(clist.getList());
				
				// This assigns the same list object, so later changes to circles are visible
				// through cachedForums.
				ForumListFragment.cachedForums = fragment.circles;
				
				if (fragment.adapter == null) {
					fragment.adapter = new ForumAdapter4(fragment.circles, fragment.context);
					fragment.listView.setAdapter(fragment.adapter);
				} else {
					fragment.adapter.notifyDataSetChanged();
				}
				
			} else {
				if (fragment.circles == null || fragment.circles.size() == 0) {
					fragment.showState(1, "没有任何圈子");
				} else {
					fragment.showState(1, "已经没有数据了");
				}
			}

		}

		// Reached on every success path, so the pull-to-refresh spinner stops even after a parse
		// or empty-data message.
		fragment.listView.onRefreshComplete();
	}
}
