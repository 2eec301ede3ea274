/*
 * Dismisses the fragment's pop-up on any move gesture unless the scroll view reports isHalf.
 * Returning false leaves the touch for the view to handle as usual.
 */
package com.norrano.news.forum;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {

	final ForumDetailFragment detail;

	TouchDismissListener(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (!detail.scrollView.isHalf()) {
				detail.dismissPop();
			}
		}

		return false;
	}
}
