/*
 * Applies messages for WebToDetailsActivity. Message 0 carries a Comment that is added to both the
 * detail and comment fragments. Message 1 reloads the page.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.bean.Comment;

class WebToDetailsHandler extends Handler {
    final WebToDetailsActivity webToDetailsActivity;

    WebToDetailsHandler(WebToDetailsActivity activity) {
        webToDetailsActivity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Comment comment = (Comment) msg.obj;
            webToDetailsActivity.detailFragment.addComment(comment);
            webToDetailsActivity.commentFragment.addComment(comment);
            // Only when the first page is showing does it move to page 1, setting the comment
            // fragment's autoScroll before the switch.
            if (webToDetailsActivity.viewPager.getCurrentItem() == 0) {
                webToDetailsActivity.commentFragment.autoScroll = true;
                webToDetailsActivity.viewPager.setCurrentItem(1);
            }
        } else if (msg.what == 1) {
            webToDetailsActivity.reload();
        }
    }
}
