/*
 * Base activity for the app's screens. It registers itself with AppManager in onCreate and leaves
 * it again in onDestroy. When setNeedBackGesture(true) has been called, it first offers every
 * touch event to a GestureDetector fed by SwipeBackListener. requireLogin lets a subclass stop
 * early when no user is signed in.
 */
package com.norrano.news.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.norrano.news.LoginActivity;
import com.norrano.news.app.AppApplication;
import com.norrano.news.app.AppManager;
import com.norrano.news.login.SwipeBackListener;

/**
 * Activity 基类：登记到 AppManager，可开启右滑返回
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * Points to this activity once onCreate has run, and is null before that.
	 */
	public Activity context;

	private GestureDetector gestureDetector;

	/**
	 * Starts false, so the detector sees no events until a subclass turns the gesture on.
	 */
	private boolean needBackGesture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppManager.getAppManager().addActivity(this);
		gestureDetector = new GestureDetector(this, new SwipeBackListener(this));
	}

	/** 是否开启右滑返回（仍受 AppConfig.isGestureBackEnabled 控制） */
	public void setNeedBackGesture(boolean needBackGesture) {
		this.needBackGesture = needBackGesture;
	}

	/** 没登录或没有用户信息时打开登录页、结束本页，返回 false */
	protected boolean requireLogin() {
		if (AppApplication.getApp().isLogin() && AppApplication.getApp().getUserInfo() != null) {
			return true;
		}
		startActivity(new Intent(this, LoginActivity.class));
		finish();
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The flag is tested first, so with the gesture off every event goes straight to the
		// views. When the detector consumes an event, the views never receive it.
		if (needBackGesture && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		// finishActivity 把本 Activity 移出堆栈；它已在结束中，再次 finish 不起作用
		AppManager.getAppManager().finishActivity(this);
		// AppManager is told before the superclass tears the activity down.
		super.onDestroy();
	}
}
