/*
 * Starts dragging a DragGrid item on long click. It records the positions, measures the grid's row
 * layout, snapshots the cell into a bitmap for grid.startDrag and hides the original cell. It
 * fills DragGrid fields used by the grid afterwards and takes touch coordinates from the
 * MotionEvent given at construction.
 */
package com.norrano.news.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norrano.news.R;

class DragGridLongClickListener implements AdapterView.OnItemLongClickListener{
	final DragGrid grid;
	final MotionEvent event;
	DragGridLongClickListener(DragGrid grid,MotionEvent event){
		this.grid = grid;
		this.event = event;
	}
	@Override
		public boolean onItemLongClick(AdapterView<?> parent, View dragView,
								int position, long id) {
			// Stays false for positions 0 and 1, so the long click is not consumed and no drag
			// starts.
			boolean retVal = false;

			int x = (int)event.getX();
			int y = (int)event.getY();
			
			grid.startPosition = position;
			grid.dragPosition = position;
			// 前两项不可拖动
			if ( grid.startPosition > 1) {
				// Child views exist only for visible rows, so the adapter position is turned into
				// a child index by subtracting the first visible position.
				ViewGroup item = (ViewGroup)grid.getChildAt(grid.dragPosition - grid.getFirstVisiblePosition());
				TextView textview = (TextView)item.findViewById(R.id.text_item);
				textview.setSelected(true);
				textview.setEnabled(false);
				grid.itemHeight = item.getHeight();
				grid.itemWidth = item.getWidth();

				grid.itemTotalCount = grid.getCount(); 

				int line = 0; 

				line = grid.itemTotalCount / grid.columnCount;

				grid.remainder = grid.itemTotalCount % grid.columnCount;

				if (grid.remainder != 0) {
					 grid.rowCount = line + 1;
				}else{ 
					 grid.rowCount = line;
				}

				if ( grid.dragPosition != AdapterView.INVALID_POSITION) {
					 // Offset of the touch inside the item. The window offsets below are raw minus
					 // local coordinates, which gives the grid's place on screen.
					 grid.dragOffsetX = grid.downX-item.getLeft();
					 grid.dragOffsetY = grid.downY-item.getTop();

					 grid.windowOffsetX = (int) (event.getRawX()-x);
					 grid.windowOffsetY = (int) (event.getRawY()-y);
					 grid.dragItemView = item;
					// Rebuilding the drawing cache makes the snapshot show the selected and
					// disabled text state just set.
					item.destroyDrawingCache();
					item.setDrawingCacheEnabled(true);
					Bitmap bm = Bitmap.createBitmap(item.getDrawingCache());
					grid.vibrator.vibrate(50);
					grid.startDrag(bm, (int)event.getRawX(),(int)event.getRawY());
					grid.onDragStart();
					
					item.setVisibility(View.INVISIBLE);

					grid.isMoving = false;

					// Keeps parent views from intercepting the move events that follow during the
					// drag.
					grid.requestDisallowInterceptTouchEvent(true);
					retVal = true;
				}
			}

			return retVal;
		}
}
