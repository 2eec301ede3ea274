/*
 * Listener for DragGrid's item shift animations. Each start marks the grid as moving. Only the end
 * of the animation whose string matches grid.lastAnimationId swaps the adapter data and resets the
 * positions.
 */
package com.norrano.news.view;

import android.view.animation.Animation;

import com.norrano.news.adapter.DragGridAdapter;

class DragGridAnimationListener implements Animation.AnimationListener{

	final DragGrid grid;
	DragGridAnimationListener(DragGrid grid){
		this.grid = grid;
	}

	 @Override
		 public void onAnimationStart(Animation animation) {
		grid.isMoving = true;
	}

	 @Override
		 public void onAnimationRepeat(Animation animation) {

	}

	 @Override
		 public void onAnimationEnd(Animation animation) {
		// 最后一个动画结束时交换数据
		if (animation.toString().equalsIgnoreCase(grid.lastAnimationId)) {
			((DragGridAdapter)grid.getAdapter()).exchange(grid.startPosition, grid.dropPosition);
			 // After the swap, the drop position becomes both start and drag position, so a later
			 // move is measured from where the item now sits.
			 grid.startPosition = grid.dropPosition;
			 grid.dragPosition = grid.dropPosition;
			 grid.isMoving = false;
		}	
	}

	}
