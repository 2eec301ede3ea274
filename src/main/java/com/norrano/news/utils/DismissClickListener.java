/*
 * Closes the dialog it is attached to, whichever button was pressed.
 */
package com.norrano.news.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		dialog.cancel();
	}

}
