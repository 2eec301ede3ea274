/*
 * Click listener for one tab in ForumChannelFragment: it marks only the clicked tab as selected
 * and moves the pager to that tab's page.
 */
package com.norrano.news.forum;

import android.view.View;

/**
 * topNav点击事件
 * */
class ColumnClickListener implements View.OnClickListener {
    final ForumChannelFragment fragment;

    ColumnClickListener(ForumChannelFragment channelFragment) {
        super();
        fragment = channelFragment;
    }

    @Override
    public void onClick(View v) {
        // The tab's index is found by comparing each child with v, so the same listener class
        // works for every tab.
        for(int i=0; i< fragment.tabLayout.getChildCount();i++) {
            View child =  fragment.tabLayout.getChildAt(i);
            if(child != v) {
                child.setSelected(false);
            }else{
                child.setSelected(true);
                // 点击的位置是 index+1 tab左右两边各多了一个。
                fragment.viewPager.setCurrentItem(i+1);
            }
        }
    }
}
