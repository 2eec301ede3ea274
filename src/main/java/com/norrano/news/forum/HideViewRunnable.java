/*
 * A Runnable that hides a ForumListFragment2's tip layout; it keeps a reference to the fragment
 * until it runs.
 */
package com.norrano.news.forum;

import android.view.View;

class HideViewRunnable implements Runnable {
    final ForumListFragment2 page;

    HideViewRunnable(ForumListFragment2 forumListFragment2) {
        page = forumListFragment2;
    }

    @Override
    public void run() {
        page.tipLayout.setVisibility(View.GONE);
    }
}
