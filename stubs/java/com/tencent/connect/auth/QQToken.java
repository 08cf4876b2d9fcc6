/*
 * Stand-in for the QQ open SDK's QQToken (com.tencent.connect.auth, not served by any registry): holds the access
 * token, its expiry and the openid that Tencent.setAccessToken / setOpenId store.
 */
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;
    private String openId;
    private long expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    /** Expiry as System.currentTimeMillis() time. */
    public long getExpireTime() {
        return expireTime;
    }

    /** expiresIn: seconds from now, as the QQ login reply gives it. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expireTime = expiresIn == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && openId != null && !openId.isEmpty()
                && System.currentTimeMillis() < expireTime;
    }
}
