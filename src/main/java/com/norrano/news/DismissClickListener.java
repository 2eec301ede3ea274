/*
 * Click handler that closes InviteActivity's dialog; the dialog must be non-null by then.
 */
package com.norrano.news;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final InviteActivity activity;

	DismissClickListener(InviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}
}
