/*
 * View click handler bound to one Dialog, which it dismisses on any click without touching
 * DialogUtils2 state.
 */
package com.norrano.news.utils;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

final class DismissDialogClickListener implements OnClickListener {
	final Dialog dialog;
	DismissDialogClickListener(Dialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
