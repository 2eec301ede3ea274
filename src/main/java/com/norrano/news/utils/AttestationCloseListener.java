/*
 * Close-button handler for an attestation dialog: it closes the dialog, fires and clears any
 * pending DialogUtils2 callback, then backs out of a PhoneAttestation screen or, from any other
 * context, opens SignInActivity.
 */
package com.norrano.news.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrano.news.PhoneAttestation;
import com.norrano.news.SignInActivity;

final class AttestationCloseListener implements OnClickListener {
	/**弹出框*/
	final Dialog dialog;
	/**上下文*/
	final Context context;
	AttestationCloseListener(Dialog dialog, Context context){
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		dialog.cancel();
		if (DialogUtils2.callBack != null) {
			DialogUtils2.callBack.doOk(null);
			// Cleared after the call so the same callback cannot fire a second time.
			DialogUtils2.callBack = null;
		}
		if (context instanceof PhoneAttestation) {
			((PhoneAttestation) context).onBackPressed();
		}
		else {
			Intent intent = new Intent(context, SignInActivity.class);
			context.startActivity(intent);
		}
	}

}
