/*
 * Unpaid bills payload; the list sits under the JSON property parkingList.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 待支付账单列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillListContext {

    /**
     * Null rather than empty when the reply omits parkingList.
     */
    private List<BillListInfo> parkingList; // 账单列表

    public List<BillListInfo> getParkingList() {
        return parkingList;
    }

    public void setParkingList(List<BillListInfo> parkingList) {
        this.parkingList = parkingList;
    }
}
