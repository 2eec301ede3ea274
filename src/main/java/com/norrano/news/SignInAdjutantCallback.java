/*
 * Loads the prompt texts of SignInActivity's sign-in screen. onStart shows the loading view and
 * hides the prompt text. onFailure brings the text back with a network error message and default
 * labels. On success the four prompts are read from the JSON reply into the activity's prompts
 * array and shown through showPrompts. The stored text index is then advanced by one through the
 * activity's preferences editor.
 */
package com.norrano.news;

import android.text.Html;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;

import org.json.JSONException;
import org.json.JSONObject;

class SignInAdjutantCallback extends RequestCallBack<String> {
	final SignInActivity signInActivity;
	/**
	 * The index this request was made with; once a reply arrives, textIndex + 1 is written back
	 * under sign_adjutant_textCount.
	 */
	final int textIndex;
	SignInAdjutantCallback(SignInActivity signInActivity,int textCount){
		super();
		this.signInActivity=signInActivity;
		this.textIndex=textCount;
	}

	@Override
	public void onFailure(HttpException error, String reason) {
		signInActivity.loadingView.setVisibility(View.GONE);
		signInActivity.adjutantText.setVisibility(View.VISIBLE);
		signInActivity.adjutantText.setText(Html.fromHtml(AppApplication.getApp().getString(R.string.is_error_check_netword_connect)));
		signInActivity.signInText.setText(AppApplication.getApp().getString(R.string.now_sign_in));
		signInActivity.signInRewardText.setText(AppApplication.getApp().getString(R.string.sign_in_get_imcentive));
		signInActivity.tipText.setText(AppApplication.getApp().getString(R.string.have_any_ask));
	}

	@Override
	public void onStart() {
		// This loading text is what showPrompts receives as the first prompt on success when the
		// reply's error code is not "0".
		signInActivity.adjutantPrompt = signInActivity.getResources().getString(R.string.now_is_loading);
		signInActivity.loadingView.setVisibility(View.VISIBLE);
		signInActivity.adjutantText.setVisibility(View.GONE);
		
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		signInActivity.loadingView.setVisibility(View.GONE);
		signInActivity.adjutantText.setVisibility(View.VISIBLE);
		// The resource strings serve as defaults; each is replaced only when the reply has error
		// "0" and its key is read before any exception.
		String renwuPrompt =signInActivity.getResources().getString(R.string.renwuPrompt);
		String shangchenPrompt = signInActivity.getResources().getString(R.string.shangchenPrompt);
		String choujiangPrompt = signInActivity.getResources().getString(R.string.choujiangPrompt);
		try {
			JSONObject obj = new JSONObject(responseInfo.result);

			// Keys are read in the order adjutant, renwu, choujiang, shangchen. If a later key is
			// missing, getString throws JSONException after the earlier prompts were already
			// copied into the locals and prompts, and adjutantPrompt is then replaced by
			// default_je_message.
			if ("0".equals(obj.getString("error"))) {
					signInActivity.adjutantPrompt = obj.getString("justantPrompt");
					signInActivity.prompts[0] = signInActivity.adjutantPrompt;
					renwuPrompt = obj.getString("renwuPrompt");
					signInActivity.prompts[1] = renwuPrompt;
					choujiangPrompt = obj.getString("choujiangPrompt");
					signInActivity.prompts[2] = choujiangPrompt;
					shangchenPrompt = obj.getString("shangchenPrompt");
					signInActivity.prompts[3] = shangchenPrompt;
			}
		} catch (JSONException e) {
			signInActivity.adjutantPrompt = signInActivity.getResources().getString(R.string.default_je_message);
			e.printStackTrace();
		}  catch (NullPointerException exception){
			exception.printStackTrace();
		}
		signInActivity.showPrompts(signInActivity.adjutantPrompt, renwuPrompt, choujiangPrompt, shangchenPrompt);
		// The index advances after every successful HTTP reply, even when the error code was not
		// "0" or parsing failed; commit writes it synchronously.
		signInActivity.editor.putInt("sign_adjutant_textCount", textIndex + 1);
		signInActivity.editor.commit();
	}

}
