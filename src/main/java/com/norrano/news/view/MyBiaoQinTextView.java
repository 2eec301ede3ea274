package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示评论、帖子文字的TextView
 */
public class MyBiaoQinTextView extends TextView {

	public MyBiaoQinTextView(Context context) {
		super(context);
	}

	public MyBiaoQinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示文字 */
	public void setPicText(String text) {
		setText(text);
	}
}
