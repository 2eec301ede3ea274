// Stand-in for the QQ open SDK's Tencent Weibo share (not served): keeps each post in SENT and reports it
// complete on the main looper.
package com.tencent.open.t;

import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Weibo {

    /** every post, in order: "content", "pic" (image path) and "openid" */
    public static final List<Bundle> SENT = Collections.synchronizedList(new ArrayList<Bundle>());

    private final QQToken token;

    public Weibo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Only records the post in SENT and reports success; the QQ SDK uploads it to Tencent Weibo.
     */
    public void sendPicText(String content, String picPath, IUiListener listener) {
        Bundle sent = new Bundle();
        sent.putString("content", content);
        sent.putString("pic", picPath);
        sent.putString("openid", token.getOpenId());
        SENT.add(sent);
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Tencent.complete(listener, answer);
    }
}
