/*
 * Draws an ImageView's image clipped to a rounded rectangle covering the whole view, with a 4 dp
 * corner radius.
 */
package com.norrano.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：图片按圆角矩形裁剪后绘制
 */
public class CornerImageView extends ImageView {

	/** 圆角半径，单位 dp */
	private static final float RADIUS_DP = 4;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final float radius;

	public CornerImageView(Context context) {
		this(context, null);
	}

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// dp are converted to pixels once; on a density-2 screen the radius is 8 px.
		radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip spans the full view and ignores padding, so padded content is rounded only
		// where it reaches the edges.
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		// The clip is scoped by save/restore so it only affects the image drawing.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
