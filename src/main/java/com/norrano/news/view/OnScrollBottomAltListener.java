package com.norrano.news.view;

/**
 * The distinct method name lets one class handle this apart from OnScrollBottomListener.
 */
public interface OnScrollBottomAltListener {
	/**
	 * when the scroll view scroll to bottom, will call this method
	 */
	public void onScrollBottom1();
}
