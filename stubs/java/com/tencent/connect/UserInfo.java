// Stand-in for the QQ open SDK (not served): the signed-in user's profile, answered from the stand-in QQ
// user (Tencent.userNickname / userFigureUrl) on the main looper.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    /**
     * Answers from Tencent's static fields; the QQ SDK fetches the profile over the network.
     */
    public void getUserInfo(IUiListener listener) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("nickname", Tencent.userNickname);
            answer.put("figureurl_qq_2", Tencent.userFigureUrl);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Tencent.complete(listener, answer);
    }
}
