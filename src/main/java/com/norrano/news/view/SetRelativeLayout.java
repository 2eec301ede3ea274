package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 设置页、我的页中可点击的一行
 */
public class SetRelativeLayout extends RelativeLayout {

	public SetRelativeLayout(Context context) {
		super(context);
	}

	public SetRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
