/*
 * Drives FeedbackActivity's screen through one submit request. A progress dialog is shown on start
 * and dismissed on either outcome. The JSON reply decides whether the input is cleared with a
 * success toast or a failure toast is shown. The outcome is recorded in owner.submitFailed.
 */
package com.norrano.news;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitCallback extends RequestCallBack<String> {
	final FeedbackActivity owner; 
	FeedbackSubmitCallback(FeedbackActivity owner){
		this.owner = owner;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		owner.showProgressDialog();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// A transport failure marks the submission failed before the toast, so the activity sees
		// the same flag as for a rejected reply.
		owner.submitFailed =true;
		ToastUtils.showText(owner.getResources()
				.getString(R.string.feedback_failed));
		if(owner.progressDialog!=null){
			owner.progressDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		// The flag starts as failed, so a parse error, a missing field or any value other than "0"
		// all leave it true and reach the failure toast below.
		owner.submitFailed = true;
		if(owner.progressDialog!=null){
			owner.progressDialog.dismiss();
		}
		// Input is cleared and success shown only when the "erro" field is "0"; any other answer
		// counts as a failed submission.
		try {
			String erro = new JSONObject(result.result).getString("erro");
			if("0".equals(erro)){
				owner.submitFailed = false;
				owner.contentEdit.setText("");
				ToastUtils.makeText(owner.getResources().getString(R.string.feedback_success));
			}
		} catch (JSONException e) {  
			e.printStackTrace();
		}
		if(owner.submitFailed){
			ToastUtils.showText(owner.getResources().getString(R.string.feedback_failed));
		}
	}

}
