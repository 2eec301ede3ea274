/*
 * Click handler that closes the current DialogUtils2 dialog and opens GodReplyActivity with a fade
 * animation.
 */
package com.norrano.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.norrano.news.GodReplyActivity;
import com.norrano.news.R;

final class OpenGodReplyListener implements OnClickListener {
	final Context context;
	
	OpenGodReplyListener(Context c){
		context = c;
	}

	@Override
	public void onClick(View v) {
		DialogUtils2.dismissDialog();
		// The context must be an Activity, because the next statement casts it to call
		// overridePendingTransition.
		context.startActivity(new Intent(context, GodReplyActivity.class));
		((Activity) context).overridePendingTransition(R.anim.skin_fade_in,
				R.anim.skin_fade_out);
	}

}
