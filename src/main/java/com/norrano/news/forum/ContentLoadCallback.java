/*
 * Handles the request for a forum post's detail JSON and fills ForumDetailFragment with it.
 * onStart shows the progress view and onFailure swaps it for a refresh button. onSuccess parses
 * the body into ForumContent, passes it to the fragment's host, and sets the author, time, title,
 * reply and vote counts. It then loads the post HTML into the web view, whose completion
 * DetailWebViewClient.onPageFinished picks up. All state written here lives on the fragment, where
 * the other callbacks in this package read it.
 */
package com.norrano.news.forum;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ForumContent;
import com.norrano.news.config.ImageOptions;
import com.norrano.news.config.TimeUtils;
import com.norrano.news.view.MyWebView;

class ContentLoadCallback extends RequestCallBack<String> {

	final ForumDetailFragment detail;

	ContentLoadCallback(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public void onStart() {
		//加载新闻内容
		detail.webProgress.setVisibility(View.VISIBLE);
		detail.refreshButton.setVisibility(View.GONE);
		detail.statusText.setText(AppApplication.getApp().getString(R.string.loading));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		//加载新闻内容失败
		detail.webProgress.setVisibility(View.GONE);
		detail.refreshButton.setVisibility(View.VISIBLE);
		detail.statusText.setText(AppApplication.getApp().getString(R.string.load_fail_local));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		//加载新闻内容成功
		detail.queryLaudState();
		try {
			// A parse failure is only logged: forumContent keeps its previous value, possibly
			// null, and the check below decides what to show.
			detail.forumContent = JSONObject.parseObject(responseInfo.result, ForumContent.class);
		} catch (Exception error) {
			error.printStackTrace();
		}
		// Only an error code of 0 counts as success; any other code or missing content shows the
		// load_fail text and the refresh button.
		if (detail.forumContent != null && detail.forumContent.getError() == 0) {
			// fid arrives as a string and is copied into the numeric id; a non-numeric fid makes
			// this throw NumberFormatException.
			detail.forumContent.setId(Integer.parseInt(detail.forumContent.getFid()));
			detail.host.sendResult(detail.forumContent);
			detail.imageLoader.displayImage(detail.forumContent.getUserImg(), detail.avatar, ImageOptions.getListOptionsComment());
			// The labels are crossed: timeText receives the author, and authorText receives the
			// formatted publish time on the line below.
			detail.timeText.setText(detail.forumContent.getAuthor());
			detail.forum.setAuthor(detail.forumContent.getAuthor());
			String str = TimeUtils.getSection(detail.forumContent.getPublishTime());
			detail.forum.setReplies(detail.forumContent.getCommentSum());
			detail.titleText.setText(detail.forumContent.getTitle());
			detail.authorText.setText(str);
			detail.replyCount = detail.forumContent.getCommentSum();
			detail.commentCountView.setText(detail.replyCount + AppApplication.getApp().getString(R.string.reply_count));
			detail.commentCountView.setVisibility(View.VISIBLE);
			// laudState picks which count shows one extra vote: 0 adds 1 to laud, 1 adds 1 to
			// stamp, and any other value shows both server values. For example, laud "12" with
			// state 0 displays 13. A non-numeric count throws here.
			if (detail.laudState == 0) {
				detail.laudText.setText("" + (Integer.parseInt(detail.forumContent.getLaud()) + 1));
				detail.stampText.setText(detail.forumContent.getStamp());

			} else if (detail.laudState == 1) {
				detail.laudText.setText(detail.forumContent.getLaud());
				detail.stampText.setText("" + (Integer.parseInt(detail.forumContent.getStamp()) + 1));

			} else {
				detail.laudText.setText(detail.forumContent.getLaud());
				detail.stampText.setText(detail.forumContent.getStamp());
			}
			// The post is written by users: a content security policy blocks its own scripts, frames,
			// plug-ins and forms, so only the app's image script (hookImages) reaches the imagelistner bridge.
			detail.contentWebView.loadDataWithBaseURL(null, MyWebView.CONTENT_POLICY
					+ detail.forumContent.getWebContent(), "text/html", "utf-8", null);
		} else {
			detail.statusText.setText(AppApplication.getApp().getString(R.string.load_fail));
			detail.webProgress.setVisibility(View.GONE);
			detail.refreshButton.setVisibility(View.VISIBLE);
		}

	}
}
