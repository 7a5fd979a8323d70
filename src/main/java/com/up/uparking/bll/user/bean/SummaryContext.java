/*
 * Jackson-bound bean for the personal centre summary, holding the avatar address, nickname, phone,
 * wallet balance and coupon count as raw strings; fields not declared here are ignored.
 */
package com.up.uparking.bll.user.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 个人中心概要
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SummaryContext {

    private String portrait; // 头像地址
    private String nickname; // 昵称
    private String phone; // 手机号
    /**
     * Stored unchanged, so any unit text stays in the string; code that needs the number has to
     * strip it before parsing.
     */
    private String balance; // 钱包余额,可能带"元"
    private String coupons; // 优惠券数量

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }
}
