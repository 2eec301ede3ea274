/*
 * Handles the share-list response after reportShare. onStart shows the loading state, and a
 * failure shows the content with a retry button that runs reportShare again. On success the parsed
 * ShareGridBean is stored on the fragment, and pendingShare records whether any entries came back.
 * Message 2 to ContentHandler then fills in the hot comments and the share label.
 */
package com.norrano.news.forum;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.R;
import com.norrano.news.adapter.ShareGridAdapter;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ShareGridBean;

class ShareListCallback extends RequestCallBack<String> {

	final ForumDetailFragment detail;

	ShareListCallback(ForumDetailFragment detail) {
		this.detail = detail;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		detail.showContent();
		detail.shareButton.setVisibility(View.VISIBLE);
		detail.shareButton.setText(AppApplication.getApp().getString(R.string.share_failed));
		detail.shareButton.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	public void onStart() {
		detail.showLoading();
		super.onStart();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// A parse failure leaves shareBean at its previous value for the check below.
			detail.shareBean = JSONObject.parseObject(responseInfo.result, ShareGridBean.class);
		} catch (Exception error) {
			error.printStackTrace();
		}
		// A null bean, a null list or an error other than "0" only shows the content; message 2 is
		// not sent, so hot comments are not filled in.
		if (detail.shareBean == null || detail.shareBean.getShare_list() == null || !detail.shareBean.getError().equals("0")) {
			detail.pendingShare = false;
			detail.showContent();
			return;
		}
		if (detail.shareBean.getShare_list().size() == 0) {
			detail.pendingShare = false;
			// An empty list still sends message 2, so hot comments appear alongside the
			// share-empty button.
			detail.handler.sendEmptyMessage(2);
			return;
		}
		detail.recommendGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Without an activity nothing is bound and no message is sent.
		if (detail.activity != null) {
			detail.listAdapter = new ShareGridAdapter(detail.activity, detail.shareBean.getShare_list());
			detail.recommendGrid.setAdapter(detail.listAdapter);
			detail.pendingShare = true;
			detail.handler.sendEmptyMessage(2);
		}
	}
}
