// Stand-in for the Sina Weibo SDK's status API (not served): keeps each post in SENT and answers, on the main
// looper, with the posted status as JSON ({"created_at":...,"id":...,"text":...,"uid":...}); a missing or
// expired token, or any token while a run sets tokenRevoked, is answered with a WeiboException.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StatusesAPI {

    /** every post, in order: "status", "uid", and "pic_url" (uploadUrlText) or "pic_width"/"pic_height" (upload) */
    public static final List<Bundle> SENT = Collections.synchronizedList(new ArrayList<Bundle>());

    /** while true, Weibo takes back every token: posts are refused */
    public static volatile boolean tokenRevoked;

    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        Bundle post = new Bundle();
        post.putInt("pic_width", bitmap.getWidth());
        post.putInt("pic_height", bitmap.getHeight());
        send(content, post, listener);
    }

    public void uploadUrlText(String content, String url, String picId, String lat, String lon,
            RequestListener listener) {
        Bundle post = new Bundle();
        post.putString("pic_url", url);
        send(content, post, listener);
    }

    private void send(String content, Bundle post, final RequestListener listener) {
        final String response;
        if (accessToken == null || !accessToken.isSessionValid() || tokenRevoked) {
            response = null;
        } else {
            post.putString("status", content);
            post.putString("uid", accessToken.getUid());
            int id;
            synchronized (SENT) {
                SENT.add(post);
                id = SENT.size();
            }
            String createdAt = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
            response = "{\"created_at\":" + JSONObject.quote(createdAt) + ",\"id\":" + id
                    + ",\"text\":" + JSONObject.quote(content)
                    + ",\"uid\":" + JSONObject.quote(accessToken.getUid()) + "}";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    listener.onWeiboException(new WeiboException("invalid access token"));
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
