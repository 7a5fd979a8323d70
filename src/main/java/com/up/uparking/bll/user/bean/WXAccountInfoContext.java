/*
 * Jackson-bound WeChat account info with just the openid and nickname as strings; any other field
 * in the response is dropped by the ignore-unknown annotation.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 微信账号信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WXAccountInfoContext {

    private String openid; // openid
    private String nickname; // 昵称

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
