/*
 * Loads the help question list for HelpActivity. loadingView hosts both the loading text and the
 * error layout, so the callback toggles those two inside it. Only a successful reply hides
 * loadingView and shows the list.
 */
package com.norrano.news;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.adapter.HelpQuestionAdapter;
import com.norrano.news.bean.HelpQuestionList;

class HelpLoadCallback extends RequestCallBack<String> {

	final HelpActivity owner;
	HelpLoadCallback(HelpActivity owner){
		this.owner = owner;
	}
	@Override
	public void onStart() {
		owner.listView.setVisibility(View.INVISIBLE);
		owner.loadingView.setVisibility(View.VISIBLE);
		owner.errorLayout.setVisibility(View.GONE);
		owner.loadingTextView.setVisibility(View.VISIBLE);
		owner.errorTextView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.errorTextView.setText(owner.getResources().getString(
				R.string.load_info_failed));
		owner.listView.setVisibility(View.INVISIBLE);
		owner.loadingView.setVisibility(View.VISIBLE);
		owner.errorLayout.setVisibility(View.VISIBLE);
		owner.loadingTextView.setVisibility(View.GONE);
		owner.errorTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		// The result is held in a local variable, so a parse exception leaves it null and the
		// error screen is shown below, unlike callbacks that parse into an activity field.
		HelpQuestionList questionList = null;
		try {
			questionList = JSONObject.parseObject(result.result,
					HelpQuestionList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (questionList != null && "0".equals(questionList.getError())) {
			owner.listView.setVisibility(View.VISIBLE);
			owner.loadingView.setVisibility(View.GONE);

			// The parsed list is stored on the activity and wrapped in a fresh adapter on every
			// successful load, replacing any earlier adapter.
			owner.questions = questionList.getData();
			HelpQuestionAdapter adapter = new HelpQuestionAdapter(
					owner.questions,
					owner.context);
			owner.listView.setAdapter(adapter);
		} else {
			owner.errorTextView.setText(owner.getResources().getString(
					R.string.load_info_failed));
			owner.listView.setVisibility(View.INVISIBLE);
			owner.loadingView.setVisibility(View.VISIBLE);
			owner.errorLayout.setVisibility(View.VISIBLE);
			owner.loadingTextView.setVisibility(View.GONE);
			owner.errorTextView.setVisibility(View.VISIBLE);
		}
	}

}
