/*
 * Receives comment-data broadcasts, unpacks the received flag, page number and message list, and
 * hands them to the CommentMeView fixed at construction.
 */
package com.norrano.news.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrano.news.bean.PushMsgList;

class CommentMeReceiver extends BroadcastReceiver {

	final CommentMeView view;

	CommentMeReceiver(CommentMeView view) {
		super();
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("msg_action_comment_data")) {
			boolean received = intent.getBooleanExtra(
					"msg_intent_address_data", false);
			// When extras are absent, page defaults to 1 and received to false. A missing list
			// arrives as null and is passed to the view unchanged.
			int page = intent.getIntExtra("msg_intent_data_page", 1);
			PushMsgList pushMsgList = (PushMsgList) intent
					.getSerializableExtra("msg_intent_pushmsglist");
			view.handlePushMsgList(pushMsgList, received, page);
		} else if (action.equals("msg_action_error_data")) {

		}
	}
}
