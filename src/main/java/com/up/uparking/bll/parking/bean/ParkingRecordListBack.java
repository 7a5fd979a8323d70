/*
 * Wraps a ParkingRecordListContext as the context of a StatusBack response; unknown JSON
 * properties are skipped rather than failing when it is deserialized.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.up.common.base.StatusBack;

/**
 * 停车信息列表，返回的实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingRecordListBack extends StatusBack{

    private ParkingRecordListContext context;

    public ParkingRecordListContext getContext() {
        return context;
    }

    public void setContext(ParkingRecordListContext context) {
        this.context = context;
    }
}
