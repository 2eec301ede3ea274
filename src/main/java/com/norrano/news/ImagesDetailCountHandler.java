/*
 * Increments ImagesDetail's comment count on any message, whatever its what.
 */
package com.norrano.news;

import android.os.Handler;
import android.os.Message;

class ImagesDetailCountHandler extends Handler {
	final ImagesDetail owner;
	ImagesDetailCountHandler(ImagesDetail owner){
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
		if (owner.commentCountView != null) {
			try {
				// Text that is empty or not a number throws NumberFormatException, which is caught
				// here, leaving the count unchanged.
				int count = Integer.parseInt(owner.commentCountView.getText()
						.toString()) + 1;
				owner.commentCountView.setText(String.valueOf(count));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
