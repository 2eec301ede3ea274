package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.bean.Comment;

/**
 * For what 0, msg.obj must be a Comment; it goes into both fragments. What 1 reloads the page
 * data.
 */
class ForumDetailHandler extends Handler {
	final ForumDetailActivity owner;
	ForumDetailHandler(ForumDetailActivity owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Comment comment = (Comment) msg.obj;
			owner.commentListFragment.addComment(comment);
			owner.detailFragment.addComment(comment);
			// From the first page, the list is flagged to scroll to its new replies and shown.
			if (owner.viewPager.getCurrentItem() == 0) {
				owner.commentListFragment.autoScroll = true;
				owner.viewPager.setCurrentItem(1);
			}

		} else if (msg.what == 1) {
			owner.refreshData();
		}
	}
}
