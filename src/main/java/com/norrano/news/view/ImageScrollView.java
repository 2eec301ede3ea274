package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 图集页底部的说明文字面板：高度随说明文字，最多占屏幕高度的四分之一，超出部分滚动
 */
public class ImageScrollView extends ScrollView {

	private View contentView;

	public ImageScrollView(Context context) {
		super(context);
	}

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置面板显示的说明文字控件 */
	public void setView(View view) {
		contentView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (contentView != null) {
			int maxHeight = getResources().getDisplayMetrics().heightPixels / 4;
			if (getMeasuredHeight() > maxHeight) {
				setMeasuredDimension(getMeasuredWidth(), maxHeight);
			}
		}
	}
}
