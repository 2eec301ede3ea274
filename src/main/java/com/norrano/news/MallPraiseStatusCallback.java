/*
 * Applies the result of a praise request on MallPraiseActivity. The reply is parsed into the
 * activity's shared praiseBean. On error "0", the gold count from the reply overwrites the
 * application's UserInfo, the gold label and praise button are refreshed from the succeed flag,
 * and the updated user info is written to the "useInfo" preferences. The progress shown in onStart
 * is hidden at the end of every path.
 */
package com.norrano.news;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.norrano.news.app.AppApplication;
import com.norrano.news.bean.PraiseBean;
import com.norrano.news.bean.UserInfo;
import com.norrano.news.utils.PrefUtils;
import com.norrano.news.utils.ToastUtils;

class MallPraiseStatusCallback extends RequestCallBack<String> {
    final MallPraiseActivity activity;

    MallPraiseStatusCallback(MallPraiseActivity parent) {
        activity = parent;
    }

    @Override
    public void onStart() {
        activity.showProgress(true);
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        ToastUtils.showText(activity.getResources().getString(R.string.net_empty));
        activity.hideProgress();
    }

    @Override
    public void onSuccess(ResponseInfo<String> res) {
        try {
            activity.praiseBean = JSONObject.parseObject(res.result, PraiseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.praiseBean != null && activity.praiseBean.getError().equals("0")) {
            // Expects a signed-in user, because getUserInfo() is dereferenced directly.
            UserInfo userInfo = AppApplication.getApp().getUserInfo();
            userInfo.setGold(activity.praiseBean.getGold_count());
            activity.goldText.setText(userInfo.getGold() + AppApplication.getApp().getString(R.string.gold_str));

            // Boolean.parseBoolean yields true only for "true", ignoring case. Null or any other
            // text takes the not-praised branch; for example, "1" leaves the button on
            // submit_praise.
            boolean result = Boolean.parseBoolean(activity.praiseBean.getSucceed());
            if (result) {
                activity.hasPraised = true;
                activity.praiseButton.setText(activity.getResources().getString(
                        R.string.has_praise));
                activity.refreshPraiseButton(true);
            } else {
                activity.hasPraised = false;
                activity.praiseButton.setText(activity.getResources().getString(
                        R.string.submit_praise));
                activity.refreshPraiseButton(false);
            }
            PrefUtils.saveUserInfo(activity.getSharedPreferences("useInfo", Context.MODE_PRIVATE),
                    AppApplication.getApp().getUserInfo(), null,false);

        } else {
            // A reply that parsed but failed shows the server msg; a null praiseBean means parsing
            // failed and is reported with the net_empty string.
            if (activity.praiseBean != null) {
                ToastUtils.makeText(activity.praiseBean.getMsg());
            } else {
                ToastUtils.showText(activity.getResources().getString(
                        R.string.net_empty));
            }
        }
        activity.hideProgress();
    }
}
