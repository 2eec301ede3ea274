// Stand-in for the WeChat open SDK (not served): a shared message (title, description, thumbnail, object).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    /**
     * Accepts only a web page object; the WeChat SDK takes any IMediaObject.
     */
    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
