package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 我的页的ScrollView：内容是一个LinearLayout，其第一个子控件为头部
 */
public class PullToZoomScrollViewEx extends ScrollView {

	public PullToZoomScrollViewEx(Context context) {
		super(context);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 控件的根元素，即自身 */
	@Override
	public ScrollView getRootView() {
		return this;
	}

	/** 设置头部的大小 */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		View content = getChildAt(0);
		if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
			((ViewGroup) content).getChildAt(0).setLayoutParams(params);
		}
	}
}
