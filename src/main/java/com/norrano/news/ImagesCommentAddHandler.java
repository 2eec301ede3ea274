/*
 * Adds a newly posted Comment from msg.obj to ImagesCommentActivity. The message's what is not
 * checked.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.norrano.news.bean.Comment;

class ImagesCommentAddHandler extends Handler {
	final ImagesCommentActivity owner;
	ImagesCommentAddHandler(ImagesCommentActivity owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		// The handler returns early if the views or list are not yet set up, so the message is
		// dropped.
		if (owner.commentCountView == null || owner.comments == null
				|| owner.commentAdapter == null) {
			return;
		}

		Comment comment = (Comment) msg.obj;
		// The count text goes from "12" to "13". Blank or non-numeric text is left unchanged, but
		// the comment is still added.
		if (!TextUtils
				.isEmpty(owner.commentCountView.getText().toString().trim())) {
			try {
				int number = Integer.parseInt(owner.commentCountView.getText()
						.toString().trim());
				number++;
				owner.commentCountView.setText(String.valueOf(number));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// Inserting at index 0 puts the newest comment at the top of the list.
		owner.comments.add(0, comment);
		owner.commentAdapter.notifyDataSetChanged();
	}
}
