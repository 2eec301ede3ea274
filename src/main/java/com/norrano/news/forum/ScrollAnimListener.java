/*
 * Slides the bottom bar out when the article scrolls up and back in when it scrolls down.
 */
package com.norrano.news.forum;

import android.view.View;

import com.norrano.news.view.OnScrollDirectionListener;

class ScrollAnimListener implements OnScrollDirectionListener {

	final NewsDetailFragment fragment;
	
	ScrollAnimListener(NewsDetailFragment parent) {
		fragment = parent;
	}

	@Override
	public void onScrollUp() {
		// The bar changes only when it is not already in the target state and has no animation
		// attached, so repeated scroll events do not restart the animation. Visibility is set
		// before the animation starts, so the bar ends in that state.
		if (fragment.bottomLayout.getVisibility() == View.VISIBLE && fragment.bottomLayout.getAnimation() == null) {
			fragment.bottomLayout.setVisibility(View.GONE);
			fragment.bottomLayout.setAnimation(fragment.outAnimation);
			fragment.bottomLayout.startAnimation(fragment.outAnimation);
		}
	}

	@Override
	public void onScrollDown() {
		if (fragment.bottomLayout.getVisibility() != View.VISIBLE && fragment.bottomLayout.getAnimation() == null) {
			fragment.bottomLayout.setVisibility(View.VISIBLE);
			fragment.bottomLayout.setAnimation(fragment.inAnimation);
			fragment.bottomLayout.startAnimation(fragment.inAnimation);
		}
	}

	/**
	 * Half-scroll events need no action.
	 */
	@Override
	public void onScrollHalf() {
		
	}

}
