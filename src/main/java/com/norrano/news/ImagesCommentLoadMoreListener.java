/*
 * Loads the next page of comments when the last item of the pull-to-refresh list comes into view.
 */
package com.norrano.news;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ImagesCommentLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final ImagesCommentActivity owner;
	ImagesCommentLoadMoreListener(ImagesCommentActivity owner){
		this.owner = owner;
	}
	@Override
	public void onLastItemVisible() {
		// pageIndex is advanced before the call, so loadComments sees the new value. The false
		// argument means a non-refresh load.
		owner.pageIndex++;
		owner.loadComments(false);
	}

}
