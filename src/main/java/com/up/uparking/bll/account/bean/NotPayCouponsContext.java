/*
 * Holds the coupons usable on an unpaid bill, together with the default choice and the total. It
 * is bound by Jackson and Serializable so it can go through an Intent to the coupon selection
 * page.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.uparking.bll.user.bean.UseCouponsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 待支付账单可用的优惠券(放进 Intent 传给选券页面)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotPayCouponsContext implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances readable when they are passed through an Intent.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nothing here checks that couponOid names an entry in couponList, or that couponTotal, which
     * is a string, equals the list size.
     */
    private String couponOid; // 默认选中的优惠券 id
    private String couponTotal; // 优惠券总数
    /**
     * Stays null when the JSON omits it. The getter returns this same list, not a copy.
     */
    private List<UseCouponsInfo> couponList; // 可用优惠券

    public String getCouponOid() {
        return couponOid;
    }

    public void setCouponOid(String couponOid) {
        this.couponOid = couponOid;
    }

    public String getCouponTotal() {
        return couponTotal;
    }

    public void setCouponTotal(String couponTotal) {
        this.couponTotal = couponTotal;
    }

    public List<UseCouponsInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<UseCouponsInfo> couponList) {
        this.couponList = couponList;
    }
}
