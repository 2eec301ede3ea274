package com.norrano.news.view;

public interface OnScrollDirectionListener {
	/**
	 * when the scroll view scroll to down, will call this method
	 */
	public void onScrollDown();
	
	/**
	 * when the scroll view scroll to up, will call this method
	 */
	public void onScrollUp();
	
	/**
	 * Carries no direction, but implementers must still provide it.
	 */
	public void onScrollHalf();
}
