/*
 * Runs queued request results on the Handler's thread. Each message from AsyncRequester carries a
 * RequestBean whose listener gets onSuccess for what 0 or onError for what 1, passing the stored
 * response text.
 */
package com.norrano.news.utils;

import android.os.Handler;
import android.os.Message;

import com.norrano.news.bean.RequestBean;
import com.norrano.news.login.ResultListener;

class RequestHandler extends Handler {
	
	final AsyncRequester owner;
	
	RequestHandler(AsyncRequester owner){
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		
		RequestBean bean = (RequestBean) msg.obj;
		ResultListener resultListener = bean.getListener();
		
		// Messages with any other what value are ignored.
		switch (msg.what) {
		case 0: { // 成功
			// With no listener set, the result is dropped silently.
			if(resultListener != null) {
				if(bean == null) {
					resultListener.onError("没加载下来");
				} else {
					resultListener.onSuccess(bean.getRequest());
				}
			}
			break;
		}
		case 1: { // 失败
			if(resultListener != null) {
				if(bean == null) {
					resultListener.onError("没加载下来");
				} else {
					resultListener.onError(bean.getRequest());
				}
			}
			break;
		}
		}
	}
}
