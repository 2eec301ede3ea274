/*
 * Loads goods details for MallDetailActivity. onStart shows the loading view, and fastjson parses
 * the reply into the activity's shared mallDetail field. A reply with error "0" hides the loading
 * view and binds the first goods entry.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.bean.MallDetail;
import com.norrano.news.utils.ToastUtils;

class MallDetailLoadCallback extends RequestCallBack<String> {
    final MallDetailActivity activity;

    MallDetailLoadCallback(MallDetailActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        activity.showLoadingView(true);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.showLoadingView(false);
        ToastUtils.showText(activity.getResources().getString(R.string.net_empty));
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        try {
            // A parse failure is only printed and leaves mallDetail holding whatever it held
            // before; the check below decides from that value.
            activity.mallDetail = JSONObject.parseObject(res.result, MallDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.mallDetail != null && activity.mallDetail.getError().equals("0")) {
            activity.hideLoadingView();
            activity.bindGoodsShow(activity.mallDetail.getGoodsShow().get(0));
        } else {
            // Both failure paths call showLoadingView(false) rather than hideLoadingView, matching
            // onFailure.
            activity.showLoadingView(false);
            ToastUtils.showText(activity.getResources().getString(
                    R.string.data_error_str));
        }
    }
}
