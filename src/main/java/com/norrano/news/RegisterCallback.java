/*
 * Handles the registration reply for RegisterActivity and carries the account name used in the
 * request. A reply with error "0" saves the user info together with that account and then leaves
 * the screen. Other replies show either the server's message or a generic failure toast. The
 * activity's progress dialog is dismissed on every outcome.
 */
package com.norrano.news;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppManager;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.ToastUtils;

class RegisterCallback extends RequestCallBack<String> {
    final RegisterActivity activity;
    /**
     * The account as given when the request was made, which is stored together with the returned
     * user info.
     */
    final String account;

    RegisterCallback(RegisterActivity registerActivity, String account) {
        activity = registerActivity;
        this.account = account;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showText(activity.getResources().getString(R.string.exception_no_network_net));
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // If parsing throws, userInfo is cleared, so no earlier attempt's answer is used.
        try {
            activity.userInfo = JSONObject.parseObject(responseInfo.result, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            activity.userInfo = null;
        }
        if (activity.userInfo != null && activity.userInfo.getError().equals("0")) {
            activity.saveUserInfo(activity.userInfo, account);
            // When AppConfig.isVibrateOn is set, every activity is finished and MainActivity is
            // started fresh. Otherwise the activity's back handling is invoked twice.
            if(AppConfig.isVibrateOn){
                AppManager.getAppManager().finishAllActivity();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }else {
                activity.onBackPressed();
                activity.onBackPressed();
            }
        } else if (activity.userInfo != null) {
            ToastUtils.makeText(activity.userInfo.getMsg());
        } else {
            ToastUtils.showText(activity.getResources().getString(R.string.register_fail));
        }
        // Runs after the navigation steps on all three branches.
        activity.progressDialog.dismiss();
    }
}
