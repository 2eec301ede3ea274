/*
 * Applies UI updates to the shared ForumDetailFragment, chosen by message code. It is built with
 * Handler's no-argument constructor, so messages run on the looper of the thread that created it.
 * Code 0 is sent by DetailWebViewClient when the post page finishes loading, code 1 hides
 * loadingView, and code 2 is sent by ShareListCallback once share data has arrived. Any other code
 * is ignored.
 */
package com.norrano.news.forum;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norrano.news.R;
import com.norrano.news.adapter.CommentAdapter;
import com.norrano.news.adapter.ForumAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.callback.CommentHost;
import com.norrano.news.utils.ScreenUtils;

class ContentHandler extends Handler {

	final ForumDetailFragment detail;

	ContentHandler(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			detail.replyButton.setVisibility(View.VISIBLE);
			detail.footerView.setVisibility(View.VISIBLE);
			detail.headerView.setVisibility(View.VISIBLE);
			// The action bar and related list change only when there is at least one note; with
			// null or empty notes they keep their previous visibility.
			if (detail.forumContent.getNotes() != null && detail.forumContent.getNotes().size() > 0) {
				detail.actionBar.setVisibility(View.VISIBLE);
				ForumAdapter adapter = new ForumAdapter(detail.forumContent.getNotes(), detail.activity);
				detail.relatedList.setAdapter(adapter);
				ScreenUtils.setListViewHeightBasedOnChildren(detail.relatedList);
			}
			break;
		case 1:
			if (detail.loadingView != null) {
				detail.loadingView.setVisibility(View.GONE);
			}
			break;

		case 2:
			// Nothing happens unless share data parsed and shareRequested is set. pendingShare
			// then decides between showing the share count and showing the share-empty button.
			if (detail.shareBean != null && detail.shareRequested) {
				detail.showContent();
				if (detail.shareBean.getHotcommentList() != null && detail.shareBean.getHotcommentList().size() > 0) {
					detail.commentAdapter = new CommentAdapter(detail.shareBean.getHotcommentList(), detail.activity, ((CommentHost)detail.activity).getHandler());
					detail.commentAdapter.highlightPosition = -1;
					detail.commentAdapter.allowReply = true;
					detail.commentList.setAdapter(detail.commentAdapter);
					TextView label = (TextView) detail.replyButton.findViewById(R.id.comment_type);
					label.setText(detail.shareBean.getComment_type());
				} else {
					// With no hot comments the reply button is hidden again, overriding the
					// VISIBLE that message 0 set.
					detail.replyButton.setVisibility(View.GONE);
				}
				if (detail.pendingShare) {
					// pendingShare is true only when the share list had at least one entry, so the
					// number shown is at least 1.
					detail.shareLabel.setText("(共有" + detail.shareBean.getShare_list().size() + "个军迷分享");
				} else {
					detail.shareLabel.setText("");
					detail.shareButton.setText(AppApplication.getApp().getString(R.string.share_empty));
					// The fragment itself handles clicks on the share-empty button.
					detail.shareButton.setOnClickListener(detail);
					detail.shareButton.setVisibility(View.VISIBLE);
				}
			}
			break;

		}
	}
}
