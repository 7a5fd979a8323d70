/*
 * Jackson-bound WeChat login result holding just the token string; undeclared response fields are
 * ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 微信登录结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WeChatLoginContext {

    private String tokenId; // 登录 token

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
