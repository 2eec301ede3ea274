/*
 * Confirm-button handler that closes the DialogUtils2 dialog, then runs the pending callback with
 * a null value list.
 */
package com.norrano.news.utils;

import android.view.View;
import android.view.View.OnClickListener;

final class ConfirmDialogListener implements OnClickListener {
	
	ConfirmDialogListener() {}

	@Override
	public void onClick(View v) {
		DialogUtils2.dismissDialog();
		if (DialogUtils2.callBack != null) {
			DialogUtils2.callBack.doOk(null);
			// Cleared so a repeat click cannot run it again.
			DialogUtils2.callBack = null;
		}
	}

}
