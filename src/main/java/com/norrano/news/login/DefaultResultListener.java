package com.norrano.news.login;

/**
 * Gives ResultListener implementers empty onStart and onLoading hooks to override.
 */
public abstract class DefaultResultListener implements ResultListener {

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

}
