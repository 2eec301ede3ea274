// Stand-in for the WeChat open SDK (not served): the app's handle on WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** reads WeChat's answer from the intent that started the callback activity */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
