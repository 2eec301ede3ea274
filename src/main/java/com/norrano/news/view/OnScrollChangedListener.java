/*
 * Callback for a scroll position change, given the new and previous x and y offsets.
 */
package com.norrano.news.view;

public interface OnScrollChangedListener {
	public void onScrollChanged(int x, int y, int oldx, int oldy);
}
