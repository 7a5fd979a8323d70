/*
 * Details of one monthly-rent space, including the end date it would have after renewing for each
 * allowed number of months.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

/**
 * 我的月租车位详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyMonthlyRentDetailContext {

    private String parkName; // 车场名称
    private String carportNumber; // 车位编号
    private String carNumber; // 车牌号
    /**
     * Text, not a number; parse it before multiplying by months.
     */
    private String feePerMonth; // 每月费用
    private String endDt; // 到期日期
    /**
     * Keys are Strings, so look up with "3", not the int 3: get(3) boxes to an Integer, never
     * equals a String key and returns null. The map itself is null when the reply has none.
     */
    private Map<String, String> dtMap; // 续租月数("1","2","3","6","12") -> 续租后的到期日期

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getCarportNumber() {
        return carportNumber;
    }

    public void setCarportNumber(String carportNumber) {
        this.carportNumber = carportNumber;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getFeePerMonth() {
        return feePerMonth;
    }

    public void setFeePerMonth(String feePerMonth) {
        this.feePerMonth = feePerMonth;
    }

    public String getEndDt() {
        return endDt;
    }

    public void setEndDt(String endDt) {
        this.endDt = endDt;
    }

    public Map<String, String> getDtMap() {
        return dtMap;
    }

    public void setDtMap(Map<String, String> dtMap) {
        this.dtMap = dtMap;
    }
}
