package com.norrano.news.view;

/**
 * A class implementing this and OnScrollBottomListener gets one shared onScrollBottom for both.
 */
public interface OnScrollBottomListener2 {
	/**
	 * when the scroll view scroll to bottom, will call this method
	 */
	public void onScrollBottom();
}
