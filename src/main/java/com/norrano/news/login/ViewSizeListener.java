package com.norrano.news.login;

/**
 * @description 监听视图大小变化回调
 */
public interface ViewSizeListener {

	/**
	 * 大小改变回调
	 * @param width
	 * @param height
	 * @param oldWidth
	 * @param oldHeight
	 */
	public void onViewSizeChanged(int width, int height, int oldWidth,
			int oldHeight);
}
