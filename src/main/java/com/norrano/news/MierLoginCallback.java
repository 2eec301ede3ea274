/*
 * Finishes a login request from MierLoginActivity by parsing the reply into the activity's
 * userInfo. A successful reply (error "0") is marked for flush, clears the cancel_login
 * preference, is saved with the entered account, and sends the activity back twice. The activity's
 * progress dialog is dismissed after every outcome.
 */
package com.norrano.news;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.LogUtils;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

class MierLoginCallback extends RequestCallBack<String> {
    final MierLoginActivity activity;
    final String account;

    MierLoginCallback(MierLoginActivity parent, String account) {
        activity = parent;
        this.account = account;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showText(activity.getResources().getString(R.string.network_fail));
        try {
            // Any exception from dismissing, including one from a null dialog, is caught, and the
            // field is then set to null.
            activity.progressDialog.dismiss();
        } catch (Exception e1) {
            activity.progressDialog = null;
            e1.printStackTrace();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        LogUtils.log("zhh", "-----" + res.result);
        try {
            activity.userInfo = JSONObject.parseObject(res.result, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once the activity is finishing, the reply is ignored and the progress dialog dismissal
        // below is skipped as well.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.userInfo != null && activity.userInfo.getError().equals("0")) {
            activity.userInfo.setFlush(true);
            PrefUtils.saveSharePf("cancel_login", false);
            activity.saveLogin(activity.userInfo, account);
            // onBackPressed is called twice in a row, so a successful login pops two back steps.
            activity.onBackPressed();
            activity.onBackPressed();
        } else {
            if (activity.userInfo != null)
                ToastUtils.makeText(activity.userInfo.getMsg());
            else
                ToastUtils.showText(activity.getResources().getString(R.string.unknow_error_str));
        }
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            activity.progressDialog = null;
            e.printStackTrace();
        }
    }
}
