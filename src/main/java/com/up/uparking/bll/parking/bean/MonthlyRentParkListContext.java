/*
 * Lots offering monthly rental plus a count, serializable with a fixed version id so stored copies
 * survive added fields.
 */
package com.up.uparking.bll.parking.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 可月租的停车场列表(随返回类序列化)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MonthlyRentParkListContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Independent of list, so it may differ from list.size(); 0 when the reply omits it.
     */
    private int total; // 总数
    private List<MonthlyRentParkInfo> list; // 停车场列表

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MonthlyRentParkInfo> getList() {
        return list;
    }

    public void setList(List<MonthlyRentParkInfo> list) {
        this.list = list;
    }
}
