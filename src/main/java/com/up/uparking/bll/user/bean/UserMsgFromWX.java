/*
 * WeChat login reply that adds a token string to the StatusBack fields it extends; Jackson fills
 * it and skips undeclared fields.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 微信登录的返回: 成功时带登录 token
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMsgFromWX extends StatusBack {

    private String token; // 登录 token

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
