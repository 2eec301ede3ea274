/*
 * Builds 300 ms vertical slide animations measured in the view's own height. -1 is one height
 * above the view's resting place and 1 is one height below it.
 */
package com.norrano.news.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图滑出/滑入屏幕的位移动画（按视图自身高度移动）
 */
public class AnimUtils {

	private static final long DURATION = 300;

	public static TranslateAnimation getOutScreenTop() {
		return create(0f, -1f);
	}

	public static TranslateAnimation getInScreenTop() {
		return create(-1f, 0f);
	}

	public static TranslateAnimation getOutScreenBottom() {
		return create(0f, 1f);
	}

	public static TranslateAnimation getInScreenBottom() {
		return create(1f, 0f);
	}

	/**
	 * X stays at 0 at both ends, so only the vertical offset moves. Each call returns a new
	 * animation object.
	 */
	private static TranslateAnimation create(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		// 停在结束的位置，滑出后保持在屏幕外
		animation.setFillAfter(true);
		return animation;
	}
}
