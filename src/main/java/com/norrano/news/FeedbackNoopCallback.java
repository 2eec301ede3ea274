/*
 * A request callback for FeedbackActivity that deliberately does nothing with the response. Only
 * onStart runs any code, by deferring to the superclass, and neither result path changes the
 * activity's state or screen.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class FeedbackNoopCallback extends RequestCallBack<String> {
	final FeedbackActivity owner;
	FeedbackNoopCallback(FeedbackActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		// do nothing
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// do nothing
	}

}
