/*
 * Loads the goods detail for PraiseActivity. The loading view is shown at start and cleared on
 * either outcome. A reply with error "0" is stored in the activity's mallDetail field, and its
 * first goodsShow entry is displayed.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.utils.ToastUtils;

class MallDetailCallback2 extends RequestCallBack<String> {
	final PraiseActivity activity;
	
	MallDetailCallback2(PraiseActivity praiseActivity) {
		activity = praiseActivity;
	}

	@Override
	public void onStart() {
		activity.showLoading(true);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.showLoading(false);
		ToastUtils.showText(activity.getResources().getString(R.string.exception_no_network_net));
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideLoading();
		try{
			activity.mallDetail = JSONObject.parseObject(responseInfo.result, MallDetail.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		// Only error "0" counts as success. Any other code, or a reply that could not be parsed,
		// shows a server-data toast.
		if(activity.mallDetail!=null&&activity.mallDetail.getError().equals("0")){
			// Requires goodsShow to hold at least one entry when error is "0".
			activity.showMallDetail(activity.mallDetail.getGoodsShow().get(0));
		}else {
			ToastUtils.showText(activity.getResources().getString(R.string.server_data_exception));
		}
	}
}
