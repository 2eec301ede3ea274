/*
 * Click handler that closes the DialogUtils2 dialog without running its pending callback.
 */
package com.norrano.news.utils;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseDialogListener implements OnClickListener {
	
	CloseDialogListener() {}

	@Override
	public void onClick(View v) {
		DialogUtils2.dismissDialog();
	}

}
