/*
 * Handles the first-page request for a forum's thread list, started by
 * ForumListFragment2.loadFirstPage. On success it stores the parsed threads on the fragment, marks
 * as read those whose tid is in the seen-news table, and hands off with handler message 0. A
 * failure or invalid data puts the fragment into its error state and shows a tip. Pull-down
 * refresh and paging use ForumListCallback2 instead.
 */
package com.norrano.news.forum;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumList;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;

import java.util.List;

class ForumListCallback extends RequestCallBack<String> {

	final ForumListFragment2 fragment;

	ForumListCallback(ForumListFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		// State 2 shows the loading spinner and hides the list until the response arrives.
		fragment.showState(2);
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		// Clearing loading lets the refresh icon start another first-page request.
		fragment.loading = false;
		fragment.showTip(AppApplication.getApp().getString(R.string.listview_unknown_error));
		//List列表加载失败
		fragment.showState(1);
		fragment.listView.onRefreshComplete();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		ForumList entity = null;
		try {
			String jsonStr = responseInfo.result;
			entity = JSONObject.parseObject(jsonStr, ForumList.class);
		} catch (Exception error) {
			error.printStackTrace();
		}
		if (entity != null) {
			// The error field is compared as the string "0"; a null error or any other value falls
			// through to the no-data path below.
			if (("0").equals(entity.getError())) {
				fragment.forumList = entity.getNewsList();
				String sql = "select * from " + DatabaseConfig.seeNewsTable;
				List<String> list = null;
				try {
					// A database failure is tolerated: list stays null, no thread is marked read,
					// and the list is still shown.
					list = DbManager.getInstance().getSeeNews(sql, fragment.getActivity());
				} catch (Exception error) {
					error.printStackTrace();
				}
				if (list != null && fragment.forumList != null) {
					for (int i = 0; i < fragment.forumList.size(); i++) {
						// Seen ids are stored as strings, so the tid is made a string before the
						// lookup; tid 123 matches the row "123".
						if (list.contains("" + fragment.forumList.get(i).getTid())) {
							fragment.forumList.get(i).setReadStatus(true);
						}
					}
				}
				fragment.handler.obtainMessage(0).sendToTarget();
				// The return skips the shared failure handling below.
				return;
			}
		}
		//过程中任何一个非法数据都将执行这里
		fragment.loading = false;
		fragment.showTip(AppApplication.getApp().getString(R.string.no_data));
		//List列表加载失败
		fragment.showState(1);
		fragment.listView.onRefreshComplete();
	}
}
