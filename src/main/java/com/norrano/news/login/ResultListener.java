/*
 * Callback contract that delivers a request's outcome as a success string or an error string.
 */
package com.norrano.news.login;

/**
 * @description 结果回调
 */
public interface ResultListener {
	public void onSuccess(String strResult);

	public void onError(String strError);
}
