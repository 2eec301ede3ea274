/*
 * Horizontal scroller for the channel tab strip that shows a left or right arrow while more tabs
 * lie beyond that edge. setParam supplies the tab container and arrows. After every layout pass
 * and every scroll, updateArrows compares the scroll offset and visible width with the container's
 * width. Until setParam has run, arrow updates are skipped.
 */
package com.norrano.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 频道栏：横向滚动的频道标签，左右还有未显示的标签时显示对应的箭头
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View tabLayout;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 设置标签容器、屏幕宽度和左右箭头；提示层和头部由调用方自己控制 */
	public void setParam(Activity activity, int screenWidth, View tabLayout, ImageView leftArrow,
			ImageView rightArrow, View scrollHint, View header) {
		this.screenWidth = screenWidth;
		this.tabLayout = tabLayout;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Tabs can be added or resized between scrolls, so the arrows are re-evaluated after each
		// layout, not only on scroll.
		updateArrows(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateArrows(l);
	}

	private void updateArrows(int scrollX) {
		if (tabLayout == null || leftArrow == null || rightArrow == null) {
			return;
		}
		// Before the first measure getWidth() is 0, so the screen width passed to setParam stands
		// in for the visible width.
		int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
		leftArrow.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
		// Example: visible width 360 and tab strip 600; at scrollX 100, 460 < 600 shows the right
		// arrow, while at scrollX 240 the sum equals 600 and it hides.
		rightArrow.setVisibility(scrollX + visibleWidth < tabLayout.getWidth() ? View.VISIBLE : View.INVISIBLE);
	}
}
