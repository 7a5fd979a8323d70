/*
 * Jackson-bound user profile: names, phone, avatar address, the bound WeChat openid and the
 * referrer as strings, plus an int certification status; JSON fields not declared here are
 * ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 用户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserContext {

    private String nickname; // 昵称
    private String realName; // 真实姓名
    /**
     * Being a primitive int, this is 0 whenever the response omits it, which reads as not
     * certified; the value is not range-checked, so codes outside 0 to 3 are kept as sent.
     */
    private int certStatus; // 0 未认证 1 认证中 2 已认证 3 未认证
    private String phone; // 手机号
    private String portrait; // 头像地址
    /**
     * Null when the response has no openid field.
     */
    private String openid; // 绑定的微信 openid
    private String referrer; // 推荐人

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getCertStatus() {
        return certStatus;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }
}
