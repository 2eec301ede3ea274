/*
 * Grid of the user's channels where a long press starts dragging a channel to a new slot; the
 * first two slots never accept a drop. It measures to its full height so it can live inside a
 * ScrollView. A drag bitmap is drawn over the children following the finger. Each new slot under
 * the finger animates the items between it and the dragged slot one cell toward the gap, and
 * further shifts wait while isMoving is set. Package-visible fields are shared with
 * DragGridLongClickListener and DragGridAnimationListener, which drive the start of a drag and the
 * data exchange.
 */
package com.norrano.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norrano.news.adapter.DragGridAdapter;

/**
 * 我的频道：长按拖动频道改变顺序（前两项固定）。放在ScrollView中，测量时展开全部行。
 * 拖动的条目以图片跟随手指画在本控件上，经过其它条目时其间的条目移动一格，动画结束后交换数据。
 */
public class DragGrid extends GridView {

	/** 按下时在本控件中的坐标 */
	int downX;
	int downY;
	/** 按下点相对被拖条目左上角的偏移 */
	int dragOffsetX;
	int dragOffsetY;
	/** 本控件在屏幕上的位置（原始坐标减本地坐标） */
	int windowOffsetX;
	int windowOffsetY;
	int itemWidth;
	int itemHeight;
	int itemTotalCount;
	int columnCount = 4;
	int rowCount;
	int remainder;
	/** 被拖数据当前所在的位置 */
	int startPosition;
	int dragPosition;
	/** 手指经过、将要放下的位置 */
	int dropPosition;
	boolean isMoving;
	/** 最后一个移动动画，其结束时交换数据 */
	String lastAnimationId;
	View dragItemView;
	final Vibrator vibrator;

	private Bitmap dragBitmap;
	private int dragLeft;
	private int dragTop;

	public DragGrid(Context context) {
		this(context, null);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so the largest usable size is
		// Integer.MAX_VALUE >> 2; AT_MOST with it lets every row be laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		// Column count is only known after measuring; until then the default of 4 is kept.
		if (getNumColumns() > 0) {
			columnCount = getNumColumns();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			// The long press fires after this event has been recycled, so the listener gets a copy.
			setOnItemLongClickListener(new DragGridLongClickListener(this, MotionEvent.obtain(ev)));
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only while a drag bitmap exists does the grid act on moves and releases; the events
		// still go on to GridView below.
		if (dragBitmap != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_MOVE:
					onDrag(x, y);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					stopDrag();
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/** 开始拖动：拖动图片的左上角随原始坐标（rawX, rawY）减去按下偏移 */
	void startDrag(Bitmap bitmap, int rawX, int rawY) {
		dragBitmap = bitmap;
		// Raw screen coordinates minus the grid's screen offset give local ones. Example: rawX
		// 300, window offset 20 and press offset 40 put the image's left edge at 240.
		dragLeft = rawX - windowOffsetX - dragOffsetX;
		dragTop = rawY - windowOffsetY - dragOffsetY;
		invalidate();
	}

	/** 拖动开始后，被拖数据所在的格子保持空白 */
	void onDragStart() {
		((DragGridAdapter) getAdapter()).setHidePosition(startPosition);
	}

	private void onDrag(int x, int y) {
		// Move events are already local, so only the press offset is subtracted.
		dragLeft = x - dragOffsetX;
		dragTop = y - dragOffsetY;
		invalidate();
		// The image keeps following the finger, but no new slot is taken until the running shift
		// ends.
		if (isMoving) {
			return;
		}
		int position = pointToPosition(x, y);
		// 前两项不可移动
		if (position > 1 && position != AdapterView.INVALID_POSITION && position != dragPosition) {
			dropPosition = position;
			shiftItems();
		}
	}

	/** 拖动位置与放下位置之间的条目向空出的格子移动一格 */
	private void shiftItems() {
		// Example: dragPosition 3 and dropPosition 6 give step 1, and items 4, 5 and 6 each slide
		// into the slot before them, 3, 4 and 5.
		int step = dropPosition > dragPosition ? 1 : -1;
		// The loop stops when i reaches dropPosition, which onDrag ensures differs from
		// dragPosition, so it always ends.
		for (int i = dragPosition + step; ; i += step) {
			// Child indexes count from the first visible row; cells scrolled out of view return
			// null and are simply not animated.
			View view = getChildAt(i - getFirstVisiblePosition());
			View target = getChildAt(i - step - getFirstVisiblePosition());
			if (view != null && target != null) {
				Animation animation = new TranslateAnimation(0, target.getLeft() - view.getLeft(),
						0, target.getTop() - view.getTop());
				// fillAfter keeps each item at its new cell after the animation, until the data
				// exchange redraws the grid.
				animation.setFillAfter(true);
				animation.setDuration(300);
				animation.setAnimationListener(new DragGridAnimationListener(this));
				// Each animation overwrites this id, so only the last one in the run is recognised
				// as the end of the shift.
				lastAnimationId = animation.toString();
				view.startAnimation(animation);
			}
			if (i == dropPosition) {
				break;
			}
		}
	}

	private void stopDrag() {
		// Dropping the bitmap stops touch handling for the drag and removes the floating image on
		// the next draw.
		dragBitmap = null;
		dragItemView = null;
		invalidate();
		DragGridAdapter adapter = (DragGridAdapter) getAdapter();
		// -1 matches no position, so the hidden cell shows again.
		adapter.setHidePosition(-1);
		// While items still move, the exchange at the animation's end refreshes the grid; a refresh
		// now would drop the animating views before that end.
		if (!isMoving) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The dragged image is drawn after the children so it floats above them.
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, dragLeft, dragTop, null);
		}
	}
}
