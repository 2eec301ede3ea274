/*
 * Finishes the slide-out of a NewsDetailFragment's bottom panel by hiding the panel and dropping
 * its animation.
 */
package com.norrano.news.forum;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bottom panel has slid out: it stays hidden and its animation is cleared, so the next scroll
 * can start a new one (ScrollAnimListener only starts when no animation is set).
 */
class OutAnimationListener implements Animation.AnimationListener {

	final NewsDetailFragment fragment;

	OutAnimationListener(NewsDetailFragment parent) {
		fragment = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The panel is hidden before the animation is cleared, so it is already GONE when it
		// returns to its laid-out position and isn't drawn there.
		fragment.bottomLayout.setVisibility(View.GONE);
		fragment.bottomLayout.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
