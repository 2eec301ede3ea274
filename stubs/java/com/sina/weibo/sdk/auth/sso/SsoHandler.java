// Stand-in for the Sina Weibo SDK (not served): a Weibo sign-in completes at once, on the main looper, with the
// stand-in Weibo user below; there is no Weibo client, so authorizeCallBack has nothing to finish.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    /** the stand-in Weibo user every sign-in answers with (a run may change it) */
    public static String userUid = "1000000001";
    public static String userNickname = "微博用户";
    public static String userIcon = "http://app.example/api/images/icon.png";

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", userUid);
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        values.putString("com.sina.weibo.intent.extra.NICK_NAME", userNickname);
        values.putString("com.sina.weibo.intent.extra.USER_ICON", userIcon);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
