/*
 * Fetches ImagesDetail_h5's detail. If the request fails, it falls back to owner.loadCachedDetail.
 * If the reply is accepted, it shows the content and passes the image URLs to owner.loadImages.
 */
package com.norrano.news;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.ImageDetailBean;
import com.norrano.news.utils.ToastUtils;

import java.util.List;

class ImagesDetailH5LoadCallback extends RequestCallBack<String> {
	final ImagesDetail_h5 owner;
	ImagesDetailH5LoadCallback(ImagesDetail_h5 owner){
		this.owner = owner;
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		owner.loadCachedDetail();
		owner.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		try {
			// If parsing throws, owner.detail keeps its earlier value, and the check below judges
			// that value.
			owner.detail = JSONObject.parseObject(result.result,
					ImageDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (owner.detail == null || !owner.detail.getError().equals("0")) {
			owner.progressBar.setVisibility(View.INVISIBLE);
			ToastUtils.showText(owner.getResources().getString(
					R.string.load_data_failed));
			return;
		}
		// The progress bar stays visible on this path and is hidden by
		// ImagesDetailH5PhotoLoadCallback once the first image loads.
		owner.showDetailContent();
		List<String> urls = owner.detail.getImgurls();
		
		owner.loadImages(urls);
	}
}
