// Stand-in for the Sina Weibo SDK (not served): a Weibo access token read from a sign-in answer.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** reads "uid", "access_token" and "expires_in" (seconds from now) */
    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = bundle.getString("uid", "");
            accessToken.token = bundle.getString("access_token", "");
            long expiresIn = 0;
            try {
                expiresIn = Long.parseLong(bundle.getString("expires_in", "0"));
            } catch (NumberFormatException e) {
                // no usable expiry: the token stays expired
            }
            if (expiresIn > 0) {
                accessToken.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
            }
        }
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }
}
