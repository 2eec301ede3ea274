/*
 * Loads goods detail for MallCashDetailActivity, stores the parsed MallDetail on the activity and
 * shows its first goods entry.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.utils.ToastUtils;

class MallDetailCallback extends RequestCallBack<String> {

	final MallCashDetailActivity activity;

	MallDetailCallback(MallCashDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.setRequestLayoutDisplay(true);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.setRequestLayoutDisplay(false);
		ToastUtils.showText(activity.getResources().getString(
				R.string.net_error));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.dismissLoading();
		try {
			// If parsing throws, mallDetail keeps its earlier value, and the check below then
			// reads that value.
			activity.mallDetail = JSONObject.parseObject(responseInfo.result,
					MallDetail.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// getError must be non-null here, since equals is called on it.
		if (activity.mallDetail == null
				|| !activity.mallDetail.getError().equals("0")) {
			ToastUtils.showText(activity.getResources().getString(
					R.string.data_error));

		} else {
			// Assumes getGoodsShow holds at least one entry; only the first is displayed.
			activity.showDetail(activity.mallDetail.getGoodsShow()
					.get(0));
		}
	}
}
