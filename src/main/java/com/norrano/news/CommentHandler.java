/*
 * Handles messages for the push-details screen. A message with what 0 carries a new Comment that
 * is added to both pager pages, and what 1 refreshes all the data.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.bean.Comment;

/**
 * 评论消息处理器
 */
class CommentHandler extends Handler {
    final PushDetailsActivity activity;

    CommentHandler(PushDetailsActivity pushDetailsActivity) {
        activity = pushDetailsActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Comment comment = (Comment) msg.obj;
            activity.firstPage.addComment(comment);
            activity.secondPage.addComment(comment);
            // While the first page is showing, the second page's autoScroll flag is set before
            // switching to it. Other what values are ignored.
            if (activity.viewPager.getCurrentItem() == 0) {
                activity.secondPage.autoScroll = true;
                activity.viewPager.setCurrentItem(1);
            }
        } else if (msg.what == 1) {
            activity.refreshData();
        }
    }
}
