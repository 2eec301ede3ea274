// Stand-in for the WeChat open SDK (not served): receives the requests and answers WeChat hands back to the
// app's callback activity.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
