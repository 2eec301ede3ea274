// Stand-in for the WeChat open SDK (not served): WeChat's answer to a request, handed to the app's
// IWXAPIEventHandler by IWXAPI.handleIntent.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    /**
     * Only ERR_OK here; the WeChat SDK also has cancel and error codes.
     */
    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String transaction;
}
