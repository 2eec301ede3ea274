package com.norrano.news.view;

/**
 * A class implementing this and OnScrollBottomListener2 gets one shared onScrollBottom for both.
 */
public interface OnScrollBottomListener {
	/**
	 * when the scroll view scroll to bottom, will call this method
	 */
	public void onScrollBottom();
}
