/*
 * Amounts returned after a coupon is chosen for a payment.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 选择优惠券后的金额
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SelectCouponContext {

    /**
     * Both amounts are text; parse them before comparing or summing, and expect null if the reply
     * leaves either out.
     */
    private String finalFee; // 优惠后应付金额
    private String couponFee; // 优惠金额

    public String getFinalFee() {
        return finalFee;
    }

    public void setFinalFee(String finalFee) {
        this.finalFee = finalFee;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }
}
