// Stand-in for the WeChat open SDK (not served): a shared web page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
