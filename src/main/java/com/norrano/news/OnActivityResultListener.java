/*
 * A single-method callback whose three arguments mirror Activity.onActivityResult unchanged.
 */
package com.norrano.news;

import android.content.Intent;

/**
 * Receives the result an activity forwards from its onActivityResult.
 */
public interface OnActivityResultListener {

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
