/*
 * Nearby parking lots plus a count, with a fixed serialVersionUID so serialized copies stay
 * readable after fields are added.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 周边停车场列表(随返回类序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AroundParkingLotListContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read from the reply independently of list, so list.size() need not equal it; stays 0 when
     * missing.
     */
    private int total; // 总数
    private List<AroundParkingLotInfo> list; // 停车场列表

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AroundParkingLotInfo> getList() {
        return list;
    }

    public void setList(List<AroundParkingLotInfo> list) {
        this.list = list;
    }
}
