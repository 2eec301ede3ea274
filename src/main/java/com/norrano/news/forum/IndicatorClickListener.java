/*
 * Connects the tab strip of NewsChannelFragment to its ViewPager through click handling.
 */
package com.norrano.news.forum;

import android.view.View;

/**
 * Marks the clicked tab as selected and moves the pager to the matching page.
 */
class IndicatorClickListener implements View.OnClickListener {
    final NewsChannelFragment host;

    IndicatorClickListener(NewsChannelFragment newsChannelFragment) {
        this.host = newsChannelFragment;
    }

    @Override
    public void onClick(View v) {
        int i = 0;
        while (true) {
            // The loop goes through every tab, deselecting all but the clicked one.
            if (i < this.host.tabLayout.getChildCount()) {
                View child = this.host.tabLayout.getChildAt(i);
                if (child != v) {
                    child.setSelected(false);
                } else {
                    child.setSelected(true);
                    // The page is one past the tab index, so tab 0 selects page 1.
                    this.host.viewPager.setCurrentItem(i + 1);
                }
                i++;
            } else {
                return;
            }
        }
    }
}
