/*
 * Fetches ImagesDetail's detail and builds one PhotoView per image URL. The views are appended to
 * owner.photoViews, the pager adapter is notified, and then owner.fillDetailViews fills the
 * remaining views. A failed request falls back to owner.loadCachedDetail.
 */
package com.norrano.news;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.ImageDetailBean;
import com.norrano.news.utils.NetworkUtils;
import com.norrano.news.utils.ToastUtils;

import uk.co.senab.photoview.PhotoView;

class ImagesDetailLoadCallback extends RequestCallBack<String> {
	final ImagesDetail owner;
	ImagesDetailLoadCallback(ImagesDetail owner){
		this.owner = owner;
		
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		owner.loadCachedDetail();
		owner.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		// The progress bar is hidden before parsing, so it is off on every outcome of a completed
		// request.
		owner.progressBar.setVisibility(View.INVISIBLE);
		try {
			// If parsing throws, owner.detail is not reassigned, and the check below sees its
			// previous value.
			owner.detail = JSONObject.parseObject(result.result,
					ImageDetailBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (owner.detail == null || !owner.detail.getError().equals("0")) {
			ToastUtils.showText(owner.getResources().getString(
					R.string.load_data_failed));
			return;
		}

		for (int i = 0; i < owner.detail.getImgurls().size(); i++) {
			PhotoView photoView = new PhotoView(owner);
			// Each view gets its own matrix listener, which reaches the activity through this
			// callback.
			photoView
					.setOnMatrixChangeListener(new ImagesDetailMatrixListener(
							this));
			// When NetworkUtils.isLoadImage is false, a placeholder drawable is set and no load is
			// started.
			if (NetworkUtils.isLoadImage()) {
				AppApplication.getBitmapBig().display(
						photoView,
						owner.detail.getImgurls().get(i),
						new ImagesDetailPhotoLoadCallback(this));
			} else {
				photoView.setImageResource(R.drawable.image_no_pic_bg_r);
			}
			owner.photoViews.add(photoView);
		}
		// The adapter is notified once, after all views are added.
		owner.pagerAdapter.notifyDataSetChanged();

		owner.fillDetailViews();
	}

}
