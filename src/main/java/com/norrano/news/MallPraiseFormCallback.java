/*
 * Handles the reply to the praise form submitted from MallPraiseActivity. The activity's
 * isRequesting flag is cleared on every outcome. Any reply closes the DialogUtils2 dialog and the
 * progress view, and error "0" resets the praise button to its submit text and state.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.bean.FormBean;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.ToastUtils;

class MallPraiseFormCallback extends RequestCallBack<String> {
    final MallPraiseActivity activity;

    MallPraiseFormCallback(MallPraiseActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        activity.showProgress(false);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        activity.hideProgress();
        ToastUtils.showText(activity.getResources().getString(R.string.net_empty));
        // isRequesting is reset on failure as well, so the flag is cleared after either a reply or
        // a failure.
        activity.isRequesting = false;
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        activity.isRequesting = false;
        DialogUtils2.dismissDialog();
        activity.hideProgress();
        FormBean bean = null;
        try {
            bean = JSONObject.parseObject(res.result, FormBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && bean.getError().equals("0")) {
            activity.hasPraised = false;
            activity.praiseButton.setText(activity.getResources().getString(
                    R.string.submit_praise));
            activity.refreshPraiseButton();
        } else if(bean != null){
            ToastUtils.makeText(bean.getMsg());
        }
    }
}
