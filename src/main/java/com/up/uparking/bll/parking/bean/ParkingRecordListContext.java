/*
 * Parking history entries.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * 停车记录列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParkingRecordListContext {

    /**
     * Null when the reply has no list; guard before iterating.
     */
    private List<ParkingRecordInfo> list; // 记录列表

    public List<ParkingRecordInfo> getList() {
        return list;
    }

    public void setList(List<ParkingRecordInfo> list) {
        this.list = list;
    }
}
