// Stand-in for the WeChat open SDK (not served): WeChat counts as installed and every message sent is kept
// in SENT, so a run can read what was shared.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    /** every request sent to WeChat, in order */
    public static final List<SendMessageToWX.Req> SENT =
            Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                SENT.add(req);
                return true;
            }
        };
    }
}
