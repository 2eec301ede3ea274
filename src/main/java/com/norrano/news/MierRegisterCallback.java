/*
 * Handles the registration reply for MierRegisterActivity. A fastjson-parsed UserInfo with error
 * "0" is flagged for flush, clears the cancel_login preference and is saved under the activity's
 * account. The screen then either restarts at MainActivity or steps back. The progress dialog is
 * dismissed on every outcome.
 */
package com.norrano.news;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.app.AppManager;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

class MierRegisterCallback extends RequestCallBack<String> {
    final MierRegisterActivity activity;

    MierRegisterCallback(MierRegisterActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showText(activity.getResources().getString(R.string.network_fail));
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        UserInfo userInfo = null;
        try {
            userInfo = JSONObject.parseObject(res.result, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userInfo != null && userInfo.getError().equals("0")) {
            userInfo.setFlush(true);
            PrefUtils.saveSharePf("cancel_login", false);
            activity.saveLogin(userInfo, activity.account);
            // When AppConfig.isVibrateOn is set, every activity tracked by AppManager is finished
            // and MainActivity is started fresh; otherwise isUserImageLoaded is cleared and three
            // back presses unwind the screens.
            if (AppConfig.isVibrateOn) {
                AppManager.getAppManager().finishAllActivity();
                activity.startActivity(new Intent(activity, MainActivity.class));
            } else {
                AppConfig.isUserImageLoaded = false;
                activity.onBackPressed();
                activity.onBackPressed();
                activity.onBackPressed();
            }
        } else {
            // Shows the server msg if the reply parsed, and the register_fail string if it did
            // not.
            if (userInfo != null)
                ToastUtils.makeText(userInfo.getMsg());
            else
                ToastUtils.showText(activity.getResources().getString(R.string.register_fail));
        }
        activity.progressDialog.dismiss();
    }
}
