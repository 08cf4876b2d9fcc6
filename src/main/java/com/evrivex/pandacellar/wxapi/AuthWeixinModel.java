/*
 * Holds the token, openid, nickname and avatar link from a WeChat login reply. Renaming a field
 * breaks its match with the JSON key. Only access_token can be changed after the object is read.
 */
package com.evrivex.pandacellar.wxapi;

/**
 * 微信 sns/oauth2/access_token 和 sns/userinfo 的回复（Gson 按字段名读取）
 */
public class AuthWeixinModel {

    private String access_token;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
