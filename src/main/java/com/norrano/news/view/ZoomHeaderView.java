package com.norrano.news.view;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Generic over the implementing view type, so getRootView returns it as T without a cast.
 */
public interface ZoomHeaderView<T extends View> {
	
	/**
	 * 获取控件根元素，主要返回元素自身
	 * 
	 * @return self
	 */
    T getRootView();
    
    /**
     * 获取需要进行伸缩的控件
     * 
     * @return Zooming View
     */
    View getZoomView();
    
	/**
	 * 获取控件头部信息
	 * 
	 * @return header
	 */
    View getHeaderView();
    
	/**
	 * 判断Zoom时是否隐藏header
	 */
    boolean isHideHeader();
    
	/**
	 * 判断视差效果是否开启
	 */
    boolean isParallax();
    
		/**
		 * 判断伸缩效果是否开启
		 */
    boolean isPullToZoomEnabled();
    
	/**
	 * 返回当前控件伸缩状态
	 */
    boolean isZooming();
    
	/**
	 * 获取自定义XML属性配置
	 * 
	 * @param a
	 *            属性
	 */
    void handleStyledAttributes(TypedArray a);
}
