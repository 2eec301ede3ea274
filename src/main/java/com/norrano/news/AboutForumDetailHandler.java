/*
 * Routes messages for AboutForumDetailActivity: what 0 carries a Comment added to both the comment
 * list fragment and the detail fragment, what 1 reloads the activity's data, and any other value
 * is ignored.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.bean.Comment;

class AboutForumDetailHandler extends Handler {
	final AboutForumDetailActivity owner;
	AboutForumDetailHandler(AboutForumDetailActivity owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Comment comment = (Comment) msg.obj;
			owner.commentListFragment.addComment(comment);
			owner.detailFragment.addComment(comment);

		} else if (msg.what == 1) {
			owner.refreshData();
		}
	}
}
