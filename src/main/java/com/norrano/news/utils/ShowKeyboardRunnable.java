/*
 * Runnable that asks the system input method manager to show the soft keyboard for a single view.
 */
package com.norrano.news.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
	final View view;
	
	ShowKeyboardRunnable(View view){
		this.view = view;
	}

	@Override
	public void run() {
		//弹出键盘
		final InputMethodManager inManager = (InputMethodManager) view
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// Does nothing if the service is missing or not active; flag 0 requests no special show
		// mode.
		if (inManager != null && inManager.isActive())
			inManager.showSoftInput(view, 0);
	}
}
