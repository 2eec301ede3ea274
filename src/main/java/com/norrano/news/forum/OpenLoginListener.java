/*
 * Relays a third-party login result to MineFragment. On completion it passes "4", with the
 * bundle's openid, headimgurl and nickname, to handleLoginResult. On error it hides the progress
 * dialog and toasts the message, or the login_error string when the message is empty. On cancel it
 * hides the dialog and toasts login_cancel.
 */
package com.norrano.news.forum;

import android.os.Bundle;
import android.text.TextUtils;

import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.ToastUtils;

/**
 * 第三方登录回调监听
 */
class OpenLoginListener implements AuthListener {
    final MineFragment owner;

    OpenLoginListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onComplete(Bundle result) {
        owner.handleLoginResult("4",result.getString("openid"),result.getString("headimgurl"),result.getString("nickname"));
    }


    @Override
    public void onError(final String errorMsg) {
        owner.hintProgressDialog();
        if (TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showText(AppApplication.getApp().getString(R.string.login_error));
        }
        else {
            ToastUtils.showText(errorMsg);
        }
    }

    @Override
    public void onCancel() {
        owner.hintProgressDialog();
        ToastUtils.showText(AppApplication.getApp().getString(R.string.login_cancel));
    }
}
