package com.norrano.news.view;

import android.view.View;

/**
 * 用于配置ListView的每一个header，负责ListHeader的配置信息
 * 
 */
public interface ListHeaderAdapterCallback {

	/**
	 * 该方法用于配置Header的每一个子View
	 * 
	 * @param header
	 *            Header对应的View
	 * @param position
	 *            Item的坐标
	 * @param displayState
	 *            header的显示控制
	 */
	void configureHeader(View header, int position, int displayState);

	/**
	 * 通过position获得HEADER的状态
	 * 
	 * @param position
	 *            Item的坐标
	 */
	int getHeaderState(int position);
}
