package com.norrano.news.view;

/**
 * Top-reached counterpart of OnScrollBottomListener, fired from the scroll view.
 */
public interface OnScrollTopListener {
	/**
	 * when the scroll view scroll to top, will call this method
	 */
	public void onScrollTop();
}
