/*
 * Handles the share-data request started by loadShareData: the fragment's progress bar shows while
 * it runs and hides on any result. Any parsed ShareGridBean is stored even when its error is not
 * "0", so the more-share button then opens the dialog instead of fetching again. With error "0"
 * and hot comments present, those comments fill the main list in read-only form.
 */
package com.norrano.news.forum;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.adapter.CommentAdapter3;
import com.norrano.news.bean.Comment;
import com.norrano.news.bean.ShareGridBean;
import com.norrano.news.callback.CommentHost;

/**
 * shareBean回调
 */
class ShareDataCallback extends RequestCallBack<String> {
	final NewsDetailFragment host;

	ShareDataCallback(NewsDetailFragment newsDetailFragment) {
		host = newsDetailFragment;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		host.hideLoading();
	}

	@Override
	public void onStart() {
		host.showLoading();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			host.shareBean = JSONObject.parseObject(responseInfo.result, ShareGridBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		host.hideLoading();
		if (host.newsEntity == null || host.newsEntity.isGuideSoft() || host.shareBean == null)
			return;
		else if (host.shareBean.getError().equals("0")) {
			if (host.shareBean.getHotcommentList() != null) {
				// One blank Comment is appended, so the adapter gets one row more than the server
				// sent.
				host.shareBean.getHotcommentList().add(new Comment());
				host.commentAdapter = new CommentAdapter3(host.shareBean
						.getHotcommentList(), host.activity,
						((CommentHost) host.activity).getHandler());
				host.commentAdapter.featuredCount = -1;
				host.commentAdapter.readOnly = true;
				host.mainListView.setAdapter(host.commentAdapter);
			}
		}
	}
}
