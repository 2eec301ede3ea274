// Stand-in for the WeChat open SDK (not served): a WeChat sign-in request (kept in WXAPIFactory.SENT) and its
// answer, which carries the authorization code the app exchanges for a token.
package com.tencent.mm.sdk.openapi;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
