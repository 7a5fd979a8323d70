/*
 * Result of placing a wallet top-up order, flattened into one object that has fields for three
 * payment channels. Nothing here records which channel was used or checks which fields are set, so
 * a caller reads only the group for the channel it asked for; the others stay null. Jackson fills
 * each field from the property named by its getter.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 钱包充值下单结果: 支付宝订单串、微信支付参数或天府云支付地址
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RechangeContext {

    /**
     * One opaque string; this class neither splits nor checks it.
     */
    private String orderString; // 支付宝订单串
    private String appId; // 微信 appId
    private String partnerid; // 微信商户号
    private String prepayid; // 微信预支付订单号
    /**
     * Jackson maps this to a JSON property named packageStr, not package, because the name comes
     * from getPackageStr.
     */
    private String packageStr; // 微信 package
    /**
     * Like timeStamp and paySign, kept as a String so the value is used exactly as received, with
     * no number formatting.
     */
    private String nonceStr; // 随机串
    private String timeStamp; // 时间戳
    private String paySign; // 签名
    private String tianfuPayUrl; // 天府云支付页面地址

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public void setPackageStr(String packageStr) {
        this.packageStr = packageStr;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public String getTianfuPayUrl() {
        return tianfuPayUrl;
    }

    public void setTianfuPayUrl(String tianfuPayUrl) {
        this.tianfuPayUrl = tianfuPayUrl;
    }
}
