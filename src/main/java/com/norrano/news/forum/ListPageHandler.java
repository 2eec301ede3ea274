/*
 * A handler that, on message 0, puts the forum adapter on a ForumListFragment2's list. It creates
 * the adapter from forumList and mainActivity the first time, or shows the empty-list tip when
 * there is no data.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.R;
import com.norrano.news.adapter.ForumListAdapter;
import com.norrano.news.app.AppApplication;

class ListPageHandler extends Handler {
    final ForumListFragment2 page;

    ListPageHandler(ForumListFragment2 forumListFragment2) {
        super();
        page = forumListFragment2;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: //刷新
                // An existing adapter is reused as it is; only a missing adapter together with a
                // null forumList leads to the empty state.
                if (page.adapter == null) {
                    if (page.forumList == null) {
                        page.showTip(AppApplication.getApp().getString(R.string.empty_list));
                        page.showState(1);
                        break;
                    } else {
                        page.adapter = new ForumListAdapter(page.forumList,
                                page.mainActivity);
                    }
                }
                page.listView.setAdapter(page.adapter);
                page.showState(3);
                break;
            default:
                break;
        }
        // Runs for every message, including the empty case that breaks early, so loading is reset
        // and the pull-to-refresh spinner stops.
        page.loading = false;
        page.listView.onRefreshComplete();
        super.handleMessage(message);
    }
}
