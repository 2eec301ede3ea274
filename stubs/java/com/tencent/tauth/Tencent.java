// Stand-in for the QQ open SDK (not served): sign-in completes at once with the stand-in QQ user below, and
// shares to QQ / Qzone are kept in SENT and reported complete (or refused with an error while a run sets
// shareFails). Answers come on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    /** the stand-in QQ user every sign-in answers with (a run may change it) */
    public static String userOpenId = "qq_stand_in_user";
    public static String userNickname = "QQ用户";
    public static String userFigureUrl = "http://app.example/api/images/icon.png";

    /** every share, in order: a copy of its parameters plus "target" ("qq" or "qzone") */
    public static final List<Bundle> SENT = Collections.synchronizedList(new ArrayList<Bundle>());

    /** while true, shares are answered with an error */
    public static volatile boolean shareFails;

    private static final Map<String, Tencent> INSTANCES = new HashMap<String, Tencent>();

    private final QQToken token = new QQToken();

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = INSTANCES.get(appId);
        if (tencent == null) {
            tencent = new Tencent();
            INSTANCES.put(appId, tencent);
        }
        return tencent;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /**
     * Completes at once with userOpenId and a random token, showing no sign-in screen, unlike the
     * QQ SDK, which opens QQ or a web page for the user to authorize.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", userOpenId);
            answer.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("qzone", params, listener);
    }

    /**
     * Opens nothing: params are copied into SENT and answered complete, or with an empty UiError
     * while shareFails is set; the QQ SDK hands the share to QQ.
     */
    private static void share(String target, Bundle params, final IUiListener listener) {
        if (shareFails) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError());
                }
            });
            return;
        }
        Bundle sent = new Bundle(params);
        sent.putString("target", target);
        SENT.add(sent);
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        complete(listener, answer);
    }

    /** answers listener.onComplete(response) on the main looper */
    public static void complete(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
