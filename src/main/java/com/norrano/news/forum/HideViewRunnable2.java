/*
 * Hides ForumListFragment's tip view when run; as a Runnable it can be posted to a view or
 * handler.
 */
package com.norrano.news.forum;

import android.view.View;

/**
 * 隐藏提示控件
 */
class HideViewRunnable2 implements Runnable {
    final ForumListFragment owner;

    HideViewRunnable2(ForumListFragment forumListFragment) {
        owner = forumListFragment;
    }

    @Override
    public void run() {
        owner.tipView.setVisibility(View.GONE);
    }
}
