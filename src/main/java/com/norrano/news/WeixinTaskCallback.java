/*
 * Applies the reply of the Weixin follow task for WeixinFocusOnActivity, hiding the loading view
 * on failure and on success. A network failure shows a toast. A MyTask with error "0" raises level
 * and rank only when the server level is higher, with the upgrade dialog, then updates score and
 * gold and saves UserInfo. Other replies are dropped without any message.
 */
package com.norrano.news;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.MyTask;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.config.AppConfig;
import com.norrano.news.utils.DialogUtils2;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

class WeixinTaskCallback extends RequestCallBack<String> {
    final WeixinFocusOnActivity weixinFocusOnActivity;

    WeixinTaskCallback(WeixinFocusOnActivity weixinFocusOnActivity) {
        super();
        this.weixinFocusOnActivity = weixinFocusOnActivity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        weixinFocusOnActivity.hideLoading();
        ToastUtils.showText(AppApplication.getApp().getString(R.string.network_fail_message));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        weixinFocusOnActivity.hideLoading();
        MyTask task = null;
        try {
            task = JSON.parseObject(responseInfo.result, MyTask.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (task != null && "0".equals(task.getError())) {
            UserInfo userInfo = AppApplication.getApp().getUserInfo();
            // The stored level must be a numeric string, because Integer.valueOf here is not
            // guarded.
            if (task.getLevel() > Integer.valueOf(
                    userInfo.getLevel()).intValue()) {
                userInfo.setLevel(String.valueOf(task.getLevel()));
                userInfo.setMilitaryRank(AppConfig.cityNames[task
                        .getLevel()]);
                DialogUtils2.showUpgrade(
                        weixinFocusOnActivity.context,
                        AppApplication.getApp()
                                .getUserInfo().getLevel());
            }
            userInfo.setIntegral(task.getScore());
            userInfo.setGold(String.valueOf(task.getGold()));
            // The user info is saved to the activity's "useInfo" preferences, whereas the sign-in
            // callbacks save through PrefUtils.getSharePf().
            PrefUtils.saveUserInfo(weixinFocusOnActivity.getSharedPreferences("useInfo", Context.MODE_PRIVATE), userInfo, null, false);
        }
    }
}
