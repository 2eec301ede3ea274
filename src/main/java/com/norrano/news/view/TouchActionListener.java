/*
 * Callback for the three stages of a touch: press, move and release.
 */
package com.norrano.news.view;

public interface TouchActionListener {
	
	/**
	 * 手指按下时执行
	 */
	 void actionDown();
	/**
	 * 手指移动时执行
	 */
	 void actionMove();
	/**
	 * 手指放开时执行
	 */
	 void actionUp();
}
