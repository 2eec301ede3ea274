/*
 * Builds AlertDialog builders with an icon, title, message and a default cancel button that closes
 * the dialog. The builder is returned unshown, so callers can add more buttons and call show()
 * themselves.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.norrano.news.R;

public class DialogUtils {
	/**
	 * dialog对象
	 */
	private static AlertDialog.Builder dialogBuilder;

	public static AlertDialog.Builder getDialog(Activity act, String title, String message,
			int icon) {
		// The static field is replaced on each call and keeps a reference to the most recent
		// builder and its Activity.
		dialogBuilder = new AlertDialog.Builder(act);
		dialogBuilder.setIcon(icon);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		/**
		 * 为dialog设置默认取消按钮
		 */
		dialogBuilder.setNegativeButton(R.string.dialog_cancel_txt, new DismissClickListener());
		return dialogBuilder;
	}
}
