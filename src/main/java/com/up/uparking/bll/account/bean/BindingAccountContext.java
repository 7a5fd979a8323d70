/*
 * Holds the withdrawal account currently bound: its type code, the account and a nickname, all
 * bound by Jackson.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 已绑定的提现账号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BindingAccountContext {

    /**
     * Because the field is an int, a bindType missing from the JSON reads as 0, the same as
     * "unbound". Codes other than 0, 2 and 3 are stored without a check.
     */
    private int bindType; // 0 未绑定 2 支付宝 3 微信
    private String bindAccount; // 账号(微信为 openid)
    /**
     * Kept URL-encoded exactly as received, so it must be decoded before display.
     */
    private String nickname; // 微信昵称(URL 编码)

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getBindAccount() {
        return bindAccount;
    }

    public void setBindAccount(String bindAccount) {
        this.bindAccount = bindAccount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
