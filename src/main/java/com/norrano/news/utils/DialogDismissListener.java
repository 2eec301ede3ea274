/*
 * Dialog button handler that closes the dialog whichever button was pressed, ignoring which.
 */
package com.norrano.news.utils;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener(){}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}
}
