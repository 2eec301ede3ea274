/*
 * Handles one forum-list HTTP request and writes its results straight into ForumListFragment2's
 * fields. onStart swaps the main activity's refresh button for a loading indicator; onFailure
 * swaps them back and shows a tip. onSuccess parses the JSON into ForumList and merges its items
 * into fragment.forumList, clearing the list first for a refresh or appending for a page. Before
 * merging, it marks items whose tid is stored as read in the database. It then creates or notifies
 * the adapter and picks the fragment's state from the final list size.
 */
package com.norrano.news.forum;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.adapter.ForumListAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumList;
import com.norrano.news.db.DatabaseConfig;
import com.norrano.news.db.DbManager;

import java.util.List;

class ForumListCallback2 extends RequestCallBack<String> {

    final ForumListFragment2 fragment;
    /**
     * Takes effect only when fragment.forumList already exists: true empties it before the new
     * items are added, false appends after the current ones.
     */
    final boolean clearOnSuccess;

    ForumListCallback2(ForumListFragment2 fragment, boolean clearOnSuccess) {
        this.fragment = fragment;
        this.clearOnSuccess = clearOnSuccess;
    }

    @Override
    public void onStart() {
        fragment.mainActivity.refreshButton.setVisibility(View.INVISIBLE);
        fragment.mainActivity.loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Also clears fragment.loading and ends the pull-to-refresh, undoing what a request in
        // progress set up.
        fragment.loading = false;
        fragment.listView.onRefreshComplete();
        fragment.showTip(AppApplication.getApp().getString(R.string.request_failed));
        fragment.mainActivity.refreshButton.setVisibility(View.VISIBLE);
        fragment.mainActivity.loadingIndicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        fragment.loading = false;
        ForumList forumList = null;
        try {
            // A parse error leaves forumList null, which falls into the "no more data" branch
            // below.
            forumList = JSONObject.parseObject(response.result, ForumList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts as data only when error is "0" and the list is non-empty. Anything else shows the
        // no_more_data tip and leaves fragment.forumList unchanged.
        if (forumList != null && "0".equals(forumList.getError())
                && forumList.getNewsList() != null
                && forumList.getNewsList().size() != 0) {
            if (fragment.forumList == null) {
                // On the first load, the parsed list becomes the fragment's list as it is; read
                // marking below runs only when a list already exists.
                fragment.forumList = forumList.getNewsList();
            } else {
                if (clearOnSuccess) {
                    fragment.forumList.clear();
                }
                List<String> tids = null;
                // 已阅读的过滤
                String sql = "select * from " + DatabaseConfig.SEE_NEWS_TABLE;
                try {
                    // A database failure leaves tids null, so no item is marked and the new items
                    // are still added.
                    tids = DbManager.getInstance().getSeeNews(sql, fragment.getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (tids != null) {
                    for (int i = 0; i < forumList.getNewsList().size(); i++) {
                        // The tid is turned into a string by appending "" so it can match the
                        // stored strings, e.g. tid 123 becomes "123".
                        if (tids.contains(forumList.getNewsList().get(i)
                                .getTid() + "")) {
                            forumList.getNewsList().get(i)
                                    .setReadStatus(true);
                        }
                    }
                }
                fragment.forumList.addAll(forumList.getNewsList());
            }

            // The adapter is built once around the fragment's list object itself. Later
            // clear/addAll calls change that same list and only need notifyDataSetChanged.
            if (fragment.adapter == null) {
                fragment.adapter = new ForumListAdapter(fragment.forumList, fragment.mainActivity);
                fragment.listView.setAdapter(fragment.adapter);
            } else {
                fragment.adapter.notifyDataSetChanged();
            }
            fragment.listView.onRefreshComplete();
        } else {
            fragment.showTip(AppApplication.getApp().getString(R.string.no_more_data));
            fragment.listView.onRefreshComplete();
        }
        fragment.listView.onRefreshComplete();
        // State depends only on the final list size. A failed or empty page after earlier data
        // still shows state 3, and 1 only when nothing is loaded.
        if (fragment.forumList == null || fragment.forumList.size() == 0) {
            fragment.showState(1);
        } else {
            fragment.showState(3);
        }

    }
}
