/*
 * Turns a rightward drag into a back press on the given BaseActivity. onDown arms the isFling
 * flag, and onFling or onLongPress disarm it. onScroll fires the back press at most once per
 * gesture when the flag is armed and AppConfig.isGestureBackEnabled is true.
 */
package com.norrano.news.login;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norrano.news.base.BaseActivity;
import com.norrano.news.config.AppConfig;

public class SwipeBackListener implements GestureDetector.OnGestureListener {

	BaseActivity activity;

	boolean isFling;

	public SwipeBackListener(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returns false so the touch is not consumed here.
		isFling = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		isFling = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		isFling = false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (isFling) {
			// 向右滑动超过 300 且纵向偏移小于 60 时返回
			if (AppConfig.isGestureBackEnabled &&  e2.getX()-e1.getX() > 300 && Math.abs(e1.getY()-e2.getY())<60) {
				activity.onBackPressed();
				// Disarms so later scroll events in the same gesture do not press back again.
				isFling = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
