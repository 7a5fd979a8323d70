/*
 * Request to renew or buy a monthly rent, carrying monthlyOid, a month count, fee text and a pay
 * type, all passed through unchanged.
 */
package com.up.uparking.bll.parking.bean;

/**
 * 月租车续租/购买请求信息
 **/
public class MonthlyRentReq {

    private String monthlyOid;
    /**
     * monthCnt and payType are ints with no range check here, so zero or negative counts pass
     * through.
     */
    private int monthCnt;
    private String fee;
    private int payType;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public int getMonthCnt() {
        return monthCnt;
    }

    public void setMonthCnt(int monthCnt) {
        this.monthCnt = monthCnt;
    }

    public String getMonthlyOid() {
        return monthlyOid;
    }

    public void setMonthlyOid(String monthlyOid) {
        this.monthlyOid = monthlyOid;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
