/*
 * Clears the slide-in animation from a NewsDetailFragment's bottom panel when it finishes, leaving
 * the panel visible.
 */
package com.norrano.news.forum;

import android.view.animation.Animation;

/**
 * The bottom panel has slid back in: its animation is cleared so the next scroll can hide it
 * again.
 */
class InAnimationListener implements Animation.AnimationListener {

	final NewsDetailFragment fragment;

	InAnimationListener(NewsDetailFragment parent) {
		fragment = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// bottomLayout is read when the animation ends, so it must still be set at that point.
		fragment.bottomLayout.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
