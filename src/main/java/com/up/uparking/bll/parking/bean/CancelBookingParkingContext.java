/*
 * Result of cancelling a booking.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 取消预约结果: 超时产生账单时带账单 id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CancelBookingParkingContext {

    /**
     * Test for both null and empty before treating the cancel as having produced a bill.
     */
    private String billId; // 超时账单 id,没有则为空

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }
}
