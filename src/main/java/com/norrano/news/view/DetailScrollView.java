/*
 * ScrollView for post details that reports reaching the top or the bottom. Listeners fire only
 * when an edge is crossed, plus once on the first sizing while still at the top. The scrollable
 * range is always taken from the first child's height minus the view's height. isHalf lets callers
 * tell which half of the content is on screen.
 */
package com.norrano.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 帖子详情的ScrollView：滚回顶部、滚到底部时通知监听
 */
public class DetailScrollView extends ScrollView {

	private OnScrollTopListener scrollTopListener;
	private OnScrollBottomListener scrollBottomListener;

	public DetailScrollView(Context context) {
		super(context);
	}

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollListener(OnScrollTopListener listener) {
		scrollTopListener = listener;
	}

	public void setScrollBottomListener(OnScrollBottomListener listener) {
		scrollBottomListener = listener;
	}

	/** 可滚动的距离 */
	private int scrollRange() {
		View child = getChildAt(0);
		// Example: content 2000 px tall in an 800 px view gives 1200; a child shorter than the
		// view gives 0, not a negative value.
		return child == null ? 0 : Math.max(0, child.getHeight() - getHeight());
	}

	/** 是否已滚过可滚动距离的一半 */
	public boolean isHalf() {
		int range = scrollRange();
		// Example: range 1200 and scrollY 600 returns true; with nothing to scroll it is always
		// false.
		return range > 0 && getScrollY() * 2 >= range;
	}

	/** 第一次显示时就在顶部，也算滚到了顶部 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 only on the first sizing, so later resizes never fire this.
		if (oldh == 0 && getScrollY() == 0 && scrollTopListener != null) {
			scrollTopListener.onScrollTop();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Reports arriving at an end, not every move while it stays there.
		if (t <= 0 && oldt > 0 && scrollTopListener != null) {
			scrollTopListener.onScrollTop();
		}
		int range = scrollRange();
		// Content that fits the view has range 0, so no move can go from below 0 to 0, and the
		// bottom listener never fires.
		if (t >= range && oldt < range && scrollBottomListener != null) {
			scrollBottomListener.onScrollBottom();
		}
	}
}
