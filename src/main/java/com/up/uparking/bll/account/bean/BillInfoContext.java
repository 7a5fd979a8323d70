/*
 * Holds an unpaid bill as Jackson binds it from the server. It carries fees, the default coupon
 * choice, the usable coupons, bargain entries, parking and booking times, the park and the car. It
 * is Serializable so it can be passed in an Intent, which also needs the elements of couponList
 * and bargainList to be Serializable. Amounts and times stay strings as received; no parsing or
 * arithmetic happens here.
 */
package com.up.uparking.bll.account.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.uparking.bll.user.bean.UseCouponsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 待支付账单信息(放进 Intent 传给支付凭证页面,所以可序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillInfoContext implements Serializable {

    /**
     * A fixed serialVersionUID keeps bills written into an Intent readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String billId; // 账单 id
    /**
     * Each time appears as a pair: a raw *Dttm timestamp and a *DttmStr display text. The server
     * supplies both, and this class never derives one from the other.
     */
    private String billStartDttm; // 账单时间戳
    private String billStartDttmStr; // 账单时间
    private String parkingType; // 停车类型: 自助停车 / 人工接泊
    private String grabUser; // 接泊员
    private String parkMinute; // 停车时长
    /**
     * The four amounts (original, payable, after the default coupon, and the discount) are stored
     * independently; nothing here checks that they add up.
     */
    private String originalFee; // 原始金额
    private String totalFee; // 应付金额
    private String finalFee; // 使用默认优惠券后的金额
    private String couponFee; // 优惠金额
    /**
     * couponOid, couponTotal and couponList have the same names and types as in
     * NotPayCouponsContext, so the coupon data can be copied across field by field.
     */
    private String couponOid; // 默认优惠券 id
    private String couponTotal; // 优惠券总数
    /**
     * Both lists stay null when the JSON omits them, because nothing initializes them.
     */
    private List<UseCouponsInfo> couponList; // 可用优惠券
    private List<BargainListInfo> bargainList; // 砍价明细
    private String bargainFee; // 砍价总额
    private String parkName; // 车场名称
    private String balance; // 钱包余额
    private String parkingImageUrl; // 停车凭证图片
    private String carNum; // 车牌号
    /**
     * Jackson derives the JSON property name "parkingParkingFee" from this field's getter, so the
     * server must send that exact name.
     */
    private String parkingParkingFee; // 停车费
    private String parkingInDttm; // 入场时间戳
    private String parkingInDttmStr; // 入场时间
    private String parkingOutDttm; // 出场时间戳
    private String parkingOutDttmStr; // 出场时间
    /**
     * The booking window follows the same raw/display pairing as the other times.
     */
    private String parkingBookingStartDttm; // 预约开始时间戳
    private String parkingBookingStartDttmStr; // 预约开始时间
    private String parkingBookingEndDttm; // 预约结束时间戳
    private String parkingBookingEndDttmStr; // 预约结束时间

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getBillStartDttm() {
        return billStartDttm;
    }

    public void setBillStartDttm(String billStartDttm) {
        this.billStartDttm = billStartDttm;
    }

    public String getBillStartDttmStr() {
        return billStartDttmStr;
    }

    public void setBillStartDttmStr(String billStartDttmStr) {
        this.billStartDttmStr = billStartDttmStr;
    }

    public String getParkingType() {
        return parkingType;
    }

    public void setParkingType(String parkingType) {
        this.parkingType = parkingType;
    }

    public String getGrabUser() {
        return grabUser;
    }

    public void setGrabUser(String grabUser) {
        this.grabUser = grabUser;
    }

    public String getParkMinute() {
        return parkMinute;
    }

    public void setParkMinute(String parkMinute) {
        this.parkMinute = parkMinute;
    }

    public String getOriginalFee() {
        return originalFee;
    }

    public void setOriginalFee(String originalFee) {
        this.originalFee = originalFee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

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

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this bill.
     */
    public List<UseCouponsInfo> getCouponList() {
        return couponList;
    }

    /**
     * Keeps the caller's list reference as is, so the caller and this object share one list.
     */
    public void setCouponList(List<UseCouponsInfo> couponList) {
        this.couponList = couponList;
    }

    public List<BargainListInfo> getBargainList() {
        return bargainList;
    }

    public void setBargainList(List<BargainListInfo> bargainList) {
        this.bargainList = bargainList;
    }

    public String getBargainFee() {
        return bargainFee;
    }

    public void setBargainFee(String bargainFee) {
        this.bargainFee = bargainFee;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getParkingImageUrl() {
        return parkingImageUrl;
    }

    public void setParkingImageUrl(String parkingImageUrl) {
        this.parkingImageUrl = parkingImageUrl;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getParkingParkingFee() {
        return parkingParkingFee;
    }

    public void setParkingParkingFee(String parkingParkingFee) {
        this.parkingParkingFee = parkingParkingFee;
    }

    public String getParkingInDttm() {
        return parkingInDttm;
    }

    public void setParkingInDttm(String parkingInDttm) {
        this.parkingInDttm = parkingInDttm;
    }

    public String getParkingInDttmStr() {
        return parkingInDttmStr;
    }

    public void setParkingInDttmStr(String parkingInDttmStr) {
        this.parkingInDttmStr = parkingInDttmStr;
    }

    public String getParkingOutDttm() {
        return parkingOutDttm;
    }

    public void setParkingOutDttm(String parkingOutDttm) {
        this.parkingOutDttm = parkingOutDttm;
    }

    public String getParkingOutDttmStr() {
        return parkingOutDttmStr;
    }

    public void setParkingOutDttmStr(String parkingOutDttmStr) {
        this.parkingOutDttmStr = parkingOutDttmStr;
    }

    public String getParkingBookingStartDttm() {
        return parkingBookingStartDttm;
    }

    public void setParkingBookingStartDttm(String parkingBookingStartDttm) {
        this.parkingBookingStartDttm = parkingBookingStartDttm;
    }

    public String getParkingBookingStartDttmStr() {
        return parkingBookingStartDttmStr;
    }

    public void setParkingBookingStartDttmStr(String parkingBookingStartDttmStr) {
        this.parkingBookingStartDttmStr = parkingBookingStartDttmStr;
    }

    public String getParkingBookingEndDttm() {
        return parkingBookingEndDttm;
    }

    public void setParkingBookingEndDttm(String parkingBookingEndDttm) {
        this.parkingBookingEndDttm = parkingBookingEndDttm;
    }

    public String getParkingBookingEndDttmStr() {
        return parkingBookingEndDttmStr;
    }

    public void setParkingBookingEndDttmStr(String parkingBookingEndDttmStr) {
        this.parkingBookingEndDttmStr = parkingBookingEndDttmStr;
    }
}
