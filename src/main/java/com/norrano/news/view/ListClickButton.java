package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 列表条目中的按钮：不可获得焦点，条目本身的点击照常生效
 */
public class ListClickButton extends Button {

	public ListClickButton(Context context) {
		this(context, null);
	}

	public ListClickButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}
}
