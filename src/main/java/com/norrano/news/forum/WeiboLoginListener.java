/*
 * Relays a login result from the Weibo SDK to MineFragment. On completion it parses an
 * Oauth2AccessToken from the bundle. A valid session passes "2", with the uid, icon and nickname
 * extras, to handleLoginResult; otherwise it hides the progress dialog and toasts login_error.
 * Errors hide the dialog and toast the given message, or login_error when the message is empty.
 */
package com.norrano.news.forum;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.norrano.news.R;
import com.norrano.news.app.AppApplication;
import com.norrano.news.utils.AuthListener;
import com.norrano.news.utils.ToastUtils;

/**
 * 客户端登录回调监听
 */
class WeiboLoginListener implements AuthListener {
    final MineFragment owner;

    WeiboLoginListener(MineFragment mineFragment) {
        owner = mineFragment;
    }

    @Override
    public void onComplete(Bundle bundle) {
        Oauth2AccessToken oauth2accesstoken = Oauth2AccessToken.parseAccessToken(bundle);
        // Only a valid session counts as a login; a token parsed from an incomplete bundle falls
        // through to the error toast.
        if (oauth2accesstoken.isSessionValid()) {
            //登陆成功
            owner.handleLoginResult("2",bundle.getString("uid") ,bundle.getString("com.sina.weibo.intent.extra.USER_ICON"),bundle.getString("com.sina.weibo.intent.extra.NICK_NAME"));
        } else {
            owner.hintProgressDialog();
            ToastUtils.showText(AppApplication.getApp().getString(R.string.login_error));
        }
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
        // Unlike the other login listeners, a cancel here shows no toast and only hides the
        // progress dialog.
        owner.hintProgressDialog();
    }
}
