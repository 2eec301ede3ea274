/*
 * Progress dialog whose show, dismiss and cancel each do nothing unless it holds an activity that
 * is not finishing. Otherwise each one delegates to ProgressDialog.
 */
package com.norrano.news.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class CancelGuardProgressDialog extends ProgressDialog {

	private Activity activity;
	
	/**
	 * This constructor leaves activity null, so show, dismiss and cancel on a dialog built this
	 * way never act.
	 */
	public CancelGuardProgressDialog(Context context) {
		super(context);
	}
	
	public CancelGuardProgressDialog(Activity activity, String title, String message) {
		super(activity);
		this.activity = activity;
		setTitle(title);
		setMessage(message);
	}

	@Override
	public void show() {
		if (activity == null || activity.isFinishing()) {
			// 没有Activity或Activity已经开始销毁时不展示
			return;
		}
		super.show();
	}
	
	@Override
	public void dismiss() {
		if (activity == null || activity.isFinishing()) {
			// 没有Activity或Activity已经开始销毁时不处理
			return;
		}
		super.dismiss();
	}
	
	@Override
	public void cancel() {
		if (activity == null || activity.isFinishing()) {
			// 没有Activity或Activity已经开始销毁时不处理
			return;
		}
		super.cancel();
	}
}
