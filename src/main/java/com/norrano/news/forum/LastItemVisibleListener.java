/*
 * Loads the next reply page when the list's last row comes into view, advancing the fragment's
 * page the same way a pull-up does.
 */
package com.norrano.news.forum;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final CommentListFragment fragment;

    LastItemVisibleListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLastItemVisible() {
        fragment.page++;
        fragment.loadPage(false);
    }
}
