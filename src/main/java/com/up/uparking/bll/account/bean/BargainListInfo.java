/*
 * Holds one bargain entry of a bill. Jackson binds it through the setters and ignores unknown JSON
 * properties, and it sits in BillInfoContext's bargainList. It is Serializable so that the whole
 * bill can travel in an Intent. Every value, including the fee and the time, stays the string the
 * server sent.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 砍价明细(随账单放进 Intent,所以可序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BargainListInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets instances written into an Intent be read back after compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    private String bargainNickname; // 砍价人昵称
    private String bargainPhone; // 砍价人手机号
    private String bargainFee; // 砍掉的金额
    private String bargainDttm; // 砍价时间
    private String bargainAvatar; // 砍价人头像地址

    public String getBargainNickname() {
        return bargainNickname;
    }

    public void setBargainNickname(String bargainNickname) {
        this.bargainNickname = bargainNickname;
    }

    public String getBargainPhone() {
        return bargainPhone;
    }

    public void setBargainPhone(String bargainPhone) {
        this.bargainPhone = bargainPhone;
    }

    public String getBargainFee() {
        return bargainFee;
    }

    public void setBargainFee(String bargainFee) {
        this.bargainFee = bargainFee;
    }

    public String getBargainDttm() {
        return bargainDttm;
    }

    public void setBargainDttm(String bargainDttm) {
        this.bargainDttm = bargainDttm;
    }

    public String getBargainAvatar() {
        return bargainAvatar;
    }

    public void setBargainAvatar(String bargainAvatar) {
        this.bargainAvatar = bargainAvatar;
    }
}
