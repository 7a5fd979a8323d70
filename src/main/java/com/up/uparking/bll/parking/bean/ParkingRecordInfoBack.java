/*
 * Wraps a single ParkingRecordInfo as the context of a StatusBack response, so the status from the
 * base class and the record travel together.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 停车信息，返回实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingRecordInfoBack extends StatusBack{
    private ParkingRecordInfo context;

    public ParkingRecordInfo getContext() {
        return context;
    }

    public void setContext(ParkingRecordInfo context) {
        this.context = context;
    }
}
