// Stand-in for the QQ open SDK (not served): the signed-in QQ user's token and open id.
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * expiresIn is ignored; the QQ SDK's token computes an expiry from it.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
