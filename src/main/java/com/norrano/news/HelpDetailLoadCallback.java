/*
 * Loads one help answer for HelpDetailActivity and swaps between three screens. These are a
 * loading view inside containerView, an error layout in the same container, and a WebView showing
 * the answer as HTML. The answer is accepted only when the parsed reply's error field is "0". A
 * transport failure and a rejected reply both end on the same error screen.
 */
package com.norrano.news;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.HelpQuestionReply;
import com.norrano.news.config.AppConfig;

class HelpDetailLoadCallback extends RequestCallBack<String> {

	final HelpDetailActivity owner;
	HelpDetailLoadCallback(HelpDetailActivity owner){
		this.owner = owner;
	}
	@Override
	public void onStart() {
		// The WebView is kept INVISIBLE rather than GONE while loading, so its layout space stays
		// reserved.
		owner.webView.setVisibility(View.INVISIBLE);
		owner.containerView.setVisibility(View.VISIBLE);
		owner.errorLayout.setVisibility(View.GONE);
		owner.loadingView.setVisibility(View.VISIBLE);
		owner.errorTextView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.errorTextView.setText(owner.getResources().getString(
				R.string.load_info_failed));
		owner.webView.setVisibility(View.INVISIBLE);
		owner.containerView.setVisibility(View.VISIBLE);
		owner.errorLayout.setVisibility(View.VISIBLE);
		owner.loadingView.setVisibility(View.GONE);
		owner.errorTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {

		try {
			// If parsing throws, owner.reply is not reassigned and keeps whatever value it held
			// before this response.
			owner.reply = JSONObject.parseObject(result.result,
					HelpQuestionReply.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (owner.reply != null && "0".equals(owner.reply.getError())) {
			owner.webView.setVisibility(View.VISIBLE);
			owner.containerView.setVisibility(View.GONE);

			// The reply content is placed raw inside a body whose background colour depends on
			// AppConfig.isLocked, and images are capped at 330px wide.
			StringBuilder sb = new StringBuilder(
					"<html>" +
							"<head>" +
							"<meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" +
							"<style>img {max-width:330px;}</style>" + 
							"</head>" +
							"<body style='margin:0px;padding:13px;background:" + (AppConfig.isLocked ? "#f5f5f5" : "#252525") + ";'>");
			String html = sb.append(owner.reply.getContent())
					.append("</body></html>").toString();
			// A null base URL leaves relative links in the content with no page address to resolve
			// against.
			owner.webView
					.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		} else {
			owner.errorTextView.setText(owner.getResources().getString(
					R.string.load_info_failed));
			owner.webView.setVisibility(View.INVISIBLE);
			owner.containerView.setVisibility(View.VISIBLE);
			owner.errorLayout.setVisibility(View.VISIBLE);
			owner.loadingView.setVisibility(View.GONE);
			owner.errorTextView.setVisibility(View.VISIBLE);
		}
	}

}
