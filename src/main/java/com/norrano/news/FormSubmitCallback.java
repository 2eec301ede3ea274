/*
 * Receives the result of a form submission from PraiseActivity and shows its progress indicator
 * for the length of the request. A failure shows a no-network toast and sets requestSucceeded to
 * false. Any server reply, even one that cannot be parsed, sets it to true. A parsed reply with
 * points data shows that data as a toast and sets pendingSubmit from the error code.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.FormBean;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.ToastUtils;

class FormSubmitCallback extends RequestCallBack<String> {
	final PraiseActivity activity;
	
	FormSubmitCallback(PraiseActivity praiseActivity) {
		activity = praiseActivity;
	}

	@Override
	public void onStart() {
		activity.showProgress();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideProgress();
		ToastUtils.showText(activity.getResources().getString(R.string.exception_no_network_net));
		activity.requestSucceeded = false;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideProgress();
		// The dialog held by DialogUtils2 is dismissed only on the success path.
		DialogUtils2.dismissDialog();
		FormBean bean = null;
		try{
			bean = JSONObject.parseObject(responseInfo.result, FormBean.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		// A body with the points text shows it (a refusal carries its reason there); only error
		// "0" clears pendingSubmit.
		if(bean!=null && bean.getIntegral()!=null){
			ToastUtils.makeText(bean.getIntegral().getData());
			// Example: error "0" sets pendingSubmit to false, and "1" or a null error sets it to
			// true.
			activity.pendingSubmit = !"0".equals(bean.getError());
		}else {
			ToastUtils.showText(activity.getResources().getString(R.string.server_data_exception));
		}
		// requestSucceeded means that a reply arrived, not that the server accepted the form.
		activity.requestSucceeded = true;
	}
}
